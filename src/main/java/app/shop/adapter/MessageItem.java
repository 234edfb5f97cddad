/*
 * Plain value holder for one message entry, including its sender, content, creation date, video
 * time, thumbnail URL and type. The constructor stores all eight strings unchanged, with no
 * parsing or checks.
 */
package app.shop.adapter;

public class MessageItem
{

    public String id;
    public String senderName;
    public String content;
    public String createDate;
    public String username;
    public String videoTime;
    public String thumbUrl;
    public String type;

    public MessageItem(String id, String senderName, String content, String createDate, String username, String videoTime, String thumbUrl, String type)
    {
        this.id = id;
        this.senderName = senderName;
        this.content = content;
        this.createDate = createDate;
        this.username = username;
        this.videoTime = videoTime;
        this.thumbUrl = thumbUrl;
        this.type = type;
    }
}
