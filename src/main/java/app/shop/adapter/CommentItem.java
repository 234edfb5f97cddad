/*
 * Plain holder for one comment's fields; the constructor stores each argument unchanged, and
 * CommentAdapter displays only userName and content.
 */
package app.shop.adapter;

/**
 * A comment shown in the comment list
 */
public class CommentItem
{
    public String id;
    public String content;
    public String date;
    public String avatarUrl;
    public String userName;

    public CommentItem(String id, String content, String date, String avatarUrl, String userName)
    {
        this.id = id;
        this.date = date;
        this.content = content;
        this.avatarUrl = avatarUrl;
        this.userName = userName;
    }
}
