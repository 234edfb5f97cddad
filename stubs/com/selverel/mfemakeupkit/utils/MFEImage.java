// Stand-in for the makeup SDK's image (com.selverel.mfemakeupkit.utils.MFEImage), which isn't
// served: a camera frame as a bitmap.
package com.selverel.mfemakeupkit.utils;

import android.graphics.Bitmap;

public class MFEImage {
    private final Bitmap bitmap;

    public MFEImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
