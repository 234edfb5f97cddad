// Stand-in for the makeup SDK (com.selverel.mfemakeupkit), which isn't served: a camera and GL face
// renderer. This view shows the frames the stand-in engine renders, scaled to its size.
package com.selverel.mfemakeupkit.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class MFEMakeupView extends View {
    private Bitmap original, output;
    /** Set on the before half of a before/after view: it shows the frame without makeup, left half only. */
    boolean showsBeforeHalf;

    public MFEMakeupView(Context context) {
        super(context);
    }

    public MFEMakeupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The native library the real view needs; the stand-in has none. */
    public static void onLibraryLoaded() {
    }

    /** Called by the engine with each frame, before and after the makeup. */
    public void setFrames(Bitmap original, Bitmap output) {
        this.original = original;
        this.output = output;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap shown = showsBeforeHalf ? original : output;
        if (shown == null || shown.isRecycled()) return;
        if (showsBeforeHalf) canvas.clipRect(0, 0, getWidth() / 2, getHeight());
        canvas.drawBitmap(shown, null, new Rect(0, 0, getWidth(), getHeight()), null);
    }
}
