/*
 * Draws a bitmap as a banner along the bottom of each frame, through the mp4compose overlay
 * filter. drawCanvas fills a full-width strip with the background color and centers the scaled
 * bitmap in it. release recycles the bitmap after the base filter is released, so the filter takes
 * ownership of the bitmap passed to its constructor.
 */
package com.zaldavel.react.selverel.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.daasuu.mp4compose.filter.GlOverlayFilter;

public final class SelverelWatermarkFilter extends GlOverlayFilter {

    private final Bitmap bitmap;
    private final int backgroundColor;

    @Override
    protected void drawCanvas(Canvas canvas) {
        // A recycled bitmap cannot be drawn, so the frame is left without a banner.
        if (bitmap.isRecycled()) {
            return;
        }
        final float canvasWidth = canvas.getWidth();
        final float canvasHeight = canvas.getHeight();
        // the watermark spans two thirds of the canvas width
        final float drawWidth = canvasWidth * 2 / 3;
        // ratio = w1/w2 = h1/h2
        final float scaleX = drawWidth / bitmap.getWidth();
        // h1 = h2 * ratio
        final float drawHeight = bitmap.getHeight() * scaleX;
        // Example: a 1080x1920 canvas and a 600x200 bitmap give drawWidth 720, scale 1.2 and
        // drawHeight 240, so the strip runs from 1680 to 1920.
        float top = canvasHeight - drawHeight;
        Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        canvas.drawRect(0, top, canvasWidth, canvasHeight, backgroundPaint);
        // The left edge (canvasWidth - drawWidth) / 2 centers the bitmap, and its height equals
        // drawHeight, so the bitmap keeps its aspect ratio.
        RectF logoRect = new RectF((canvasWidth - drawWidth) / 2, top, (canvasWidth + drawWidth) / 2, canvasHeight);
        Paint logoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(bitmap, null, logoRect, logoPaint);
    }

    @Override
    public void release() {
        super.release();
        Bitmap mBitmap = this.bitmap.isRecycled() ? null : this.bitmap;
        if (mBitmap != null) mBitmap.recycle();
    }

    public SelverelWatermarkFilter(Bitmap bitmap, int backgroundColor) {
        this.bitmap = bitmap;
        this.backgroundColor = backgroundColor;
    }

}
