/*
 * Receives the parsed sticker model, or a message when download or parsing fails.
 */
package com.lorrevo.WhatsappStickers.activity;

import com.lorrevo.WhatsappStickers.model.WhatsappStickerModel;

public interface WhatsappStickerDownloadCallback {
    public void onDownloadSuccess(WhatsappStickerModel whatsappStickerModel);
    public void onDownloadFail(String message);
}
