/*
 * Nested beans mirror a JSON document that holds a list of packs, where each pack holds a list of
 * stickers. The field names, underscores included, are the keys Gson matches, so renaming a field
 * leaves it unfilled. There are no setters: Gson fills the fields by reflection, and callers only
 * read them through the getters.
 */
package com.lorrevo.WhatsappStickers.model;

import java.util.List;

/** A sticker pack list as in WhatsApp's contents.json, read by Gson. */
public class WhatsappStickerModel {
    /**
     * Gson leaves this null when the JSON has no sticker_packs key, so callers must check it
     * before iterating.
     */
    private List<StickerPacksBean> sticker_packs;

    public List<StickerPacksBean> getSticker_packs() {
        return sticker_packs;
    }

    public static class StickerPacksBean {
        private String identifier;
        private String name;
        private String publisher;
        private String tray_image_file;
        private List<StickersBean> stickers;

        public String getIdentifier() {
            return identifier;
        }

        public String getName() {
            return name;
        }

        public String getPublisher() {
            return publisher;
        }

        public String getTray_image_file() {
            return tray_image_file;
        }

        public List<StickersBean> getStickers() {
            return stickers;
        }

        public static class StickersBean {
            private String image_file;

            public String getImage_file() {
                return image_file;
            }
        }
    }
}
