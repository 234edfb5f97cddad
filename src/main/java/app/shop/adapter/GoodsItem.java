/*
 * Holds one product's display data; price, originalPrice and rating are strings that GoodsAdapter
 * joins, compares and parses.
 */
package app.shop.adapter;

/**
 * A goods entry shown in the goods list
 */
public class GoodsItem
{
    public String itemType;
    public String itemId;
    public String itemTitle;
    public String imageUrl;
    public String price;
    public String originalPrice;
    public String startTime;
    public String endTime;
    public String push;
    /**
     * These defaults let a card bind before setRatingInfo is called: "0" parses to zero stars, and
     * the empty badge hides the badge label.
     */
    public String rating = "0";
    public String reviewCount = "0";
    public String badge = "";
    public String shopId = "";
    public String currency = "";
    /**
     * Starts at 1 and is the quantity that GoodsAdapter's picker shows and keeps between 1 and 9.
     */
    public int count;

    public GoodsItem(String itemType, String itemId, String startTime, String endTime, String push, String itemTitle, String price, String originalPrice, String imageUrl)
    {
        this.itemType = itemType;
        this.itemId = itemId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.push = push;
        this.itemTitle = itemTitle;
        this.price = price;
        this.originalPrice = originalPrice;
        this.imageUrl = imageUrl;
        this.count = 1;
    }

    public void setRatingInfo(String rating, String reviewCount)
    {
        this.rating = rating;
        this.reviewCount = reviewCount;
    }
}
