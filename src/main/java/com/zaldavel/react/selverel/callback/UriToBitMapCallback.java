package com.zaldavel.react.selverel.callback;

import android.graphics.Bitmap;

/** Gets the bitmap SelverelUtils.uriToBitMap decoded. */
public interface UriToBitMapCallback {
    void onBitmapCreated(Bitmap bitmap);
}
