package com.lorrevo.WhatsappStickers.model;

/** One saved sticker of a StickerPack: its file under the pack's folder. */
public class Sticker {
    public String imageFileName;
}
