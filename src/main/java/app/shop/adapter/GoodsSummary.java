/*
 * Plain value holder for a product summary: id, names, image, both prices, brand, category and
 * currency. All of these are stored as strings exactly as passed, with no parsing, defaults or
 * null checks.
 */
package app.shop.adapter;

public class GoodsSummary
{

    public String id;
    public String name;
    public String itemTitle;
    public String imageUrl;
    public String originalPrice;
    public String price;
    public String brandId;
    public String brandName;
    public String categoryId;
    public String currency;

    public GoodsSummary(String id, String name, String itemTitle, String imageUrl, String originalPrice, String price, String brandId, String brandName, String categoryId, String currency)
    {
        this.id = id;
        this.name = name;
        this.itemTitle = itemTitle;
        this.imageUrl = imageUrl;
        this.originalPrice = originalPrice;
        this.price = price;
        this.brandId = brandId;
        this.brandName = brandName;
        this.categoryId = categoryId;
        this.currency = currency;
    }
}
