package com.lorrevo.model;

/**
 * The add-to-cart result VelmedorModule hands the player as JSON: status, title and itemAmount are
 * read by the player and the goods sheet.
 */
public class AddToCartResponse {
    private final String status, title, message, userhashcode, itemId, lorrevoId, videoId, itemAmount,
            enterTime, addcartTime, vidStatus, follow_id;

    public AddToCartResponse(String status, String title, String message, String userhashcode, String itemId,
                             String lorrevoId, String videoId, String itemAmount, String enterTime,
                             String addcartTime, String vidStatus, String follow_id) {
        this.status = status;
        this.title = title;
        this.message = message;
        this.userhashcode = userhashcode;
        this.itemId = itemId;
        this.lorrevoId = lorrevoId;
        this.videoId = videoId;
        this.itemAmount = itemAmount;
        this.enterTime = enterTime;
        this.addcartTime = addcartTime;
        this.vidStatus = vidStatus;
        this.follow_id = follow_id;
    }
}
