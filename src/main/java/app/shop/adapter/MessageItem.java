package app.shop.adapter;

public class MessageItem
{

    public String id;
    public String senderName;
    public String content;
    public String time;
    public String avatarUrl;
    public String roomId;
    public String thumbUrl;
    public String type;

    /**
     * Copies each argument into its same-named field, with no null checks or parsing.
     */
    public MessageItem(String id, String senderName, String content, String time, String avatarUrl, String roomId, String thumbUrl, String type)
    {
        this.id = id;
        this.senderName = senderName;
        this.content = content;
        this.time = time;
        this.avatarUrl = avatarUrl;
        this.roomId = roomId;
        this.thumbUrl = thumbUrl;
        this.type = type;
    }
}
