// Stand-in for Mp4Composer (com.daasuu.mp4compose), which isn't served. An overlay filter draws on a
// transparent canvas the size of the frame, and that layer is laid over the frame.
package com.daasuu.mp4compose.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public abstract class GlOverlayFilter {
    protected abstract void drawCanvas(Canvas canvas);

    /** Lays the overlay over a mutable frame. */
    public void draw(Bitmap frame) {
        Bitmap overlay = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        drawCanvas(new Canvas(overlay));
        new Canvas(frame).drawBitmap(overlay, 0, 0, null);
        overlay.recycle();
    }

    public void release() {
    }
}
