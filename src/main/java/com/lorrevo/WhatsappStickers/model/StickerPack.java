package com.lorrevo.WhatsappStickers.model;

import java.util.List;

/** A saved sticker pack, stored as JSON by StorageStickersUtils and read by the content provider. */
public class StickerPack {
    public String identifier;
    public String name;
    public String publisher;
    public String trayImageFile;
    public List<Sticker> stickers;
}
