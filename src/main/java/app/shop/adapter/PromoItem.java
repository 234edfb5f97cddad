/*
 * Plain value holder for a promotion entry with nineteen string fields, such as banner, link and
 * icon URLs, a start and end time, status and ranking text.
 */
package app.shop.adapter;

public class PromoItem
{

    public String sourceId;
    public String sourceName;
    public String userName;
    public String bannerUrl;
    public String linkUrl;
    public String iconUrl;
    public String startTime;
    public String endTime;
    public String status;
    public String region;
    public String summary;
    public String category;
    public String rank;
    public String note;
    public String timestamp;
    public String label;
    public String extraInfo;
    public String tag;
    public String code;

    /**
     * Each argument is stored unchanged in the field of the same name. The assignments run in a
     * different order from the parameters, with userName third in the list but set after category,
     * so match by name rather than position when editing.
     */
    public PromoItem(String sourceId, String sourceName, String userName, String bannerUrl, String linkUrl, String iconUrl, String startTime, String endTime, String status, String region, String summary, String category, String rank, String note, String timestamp, String label, String extraInfo, String tag, String code)
    {
        this.sourceId = sourceId;
        this.sourceName = sourceName;
        this.bannerUrl = bannerUrl;
        this.linkUrl = linkUrl;
        this.iconUrl = iconUrl;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
        this.region = region;
        this.summary = summary;
        this.category = category;
        this.userName = userName;
        this.rank = rank;
        this.note = note;
        this.timestamp = timestamp;
        this.label = label;
        this.extraInfo = extraInfo;
        this.tag = tag;
        this.code = code;
    }
}
