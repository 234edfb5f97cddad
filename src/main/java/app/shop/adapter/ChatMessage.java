/*
 * Holds one chat message and, at construction, derives the image and title fields the chat row
 * shows. Gift messages parse them from a JSON payload, and all other messages use imageUrl as the
 * display image.
 */
package app.shop.adapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat message; gift messages carry their details as JSON in the payload
 */
public class ChatMessage
{
    public String senderName;
    public String payload;
    public String type;
    public String displayImage;
    public String itemImage;
    public String itemTitle;
    public String imageUrl;

    public ChatMessage(String senderName, String payload, String imageUrl, String type)
    {
        this.senderName = senderName;
        this.payload = payload;
        this.type = type;
        this.imageUrl = imageUrl;
        // These start as empty strings, which is what a gift message keeps for any value its JSON
        // does not supply.
        this.displayImage = "";
        this.itemImage = "";
        this.itemTitle = "";

        // type must not be null, since equals is called on it; only the exact, case-sensitive
        // "gift" takes the JSON path.
        if(this.type.equals("gift"))
        {
            try {
                JSONObject object = new JSONObject(this.payload);
                this.displayImage = object.getString("user_img");
                this.itemImage = object.getString("item_img");
                this.itemTitle = object.getString("item_title");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else
        {
            this.displayImage = this.imageUrl;
        }

    }
}
