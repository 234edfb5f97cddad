/*
 * Holds one WhatsappStickerModel in a static field shared across the process; each set replaces
 * it, and get returns null until something has been set.
 */
package com.lorrevo.WhatsappStickers.helper;

import com.lorrevo.WhatsappStickers.model.WhatsappStickerModel;

public class CacheHelper {

    private static WhatsappStickerModel model;

    public static void setCacheData(WhatsappStickerModel models){
        model = models;
    }


    public static WhatsappStickerModel getCacheData(){
        return model;
    }
}
