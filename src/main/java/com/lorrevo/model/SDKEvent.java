/*
 * Holds one event broadcast by the player SDK, filled by Gson from the JSON field names. Some
 * getters accept either a snake_case or a camelCase spelling of the same field.
 */
package com.lorrevo.model;

public class SDKEvent {
    private int itemAmount;
    /**
     * Gson fills userhashcode only from an all-lowercase JSON key of that name.
     */
    private String userhashcode, itemId,lorrevoId, lorrevo_id, videoId, enterTime, addcartTime, vidStatus, follow_id, event_id, item_id;


    public String getEvent_id() {
        return event_id;
    }

    public int getItemAmount() {
        return itemAmount;
    }

    public String getFollow_id() {
        return follow_id;
    }

    public String getUserHashCode() {
        return userhashcode;
    }

    public String getItemId() {
        // item_id is used when present, itemId is the fallback, and if both are missing the result
        // is null.
        return item_id == null ? itemId : item_id;
    }

    public String getLorrevoId() {
        // Same precedence as getItemId: lorrevo_id first, then lorrevoId.
        return lorrevo_id == null ? lorrevoId : lorrevo_id;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getEnterTime() {
        return enterTime;
    }



    public String getAddcartTime() {
        return addcartTime;
    }


    public String getVidStatus() {
        return vidStatus;
    }


}
