// Stand-in for the makeup SDK (com.selverel.mfemakeupkit), which isn't served: a camera and GL face
// renderer. The view the user drags the colour cursor over; each move picks the colour under it.
package com.selverel.mfemakeupkit.shadematch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MFEMakeupShadeMatchingView extends View {
    private Drawable cursor;
    private float cursorX = 0.5f, cursorY = 0.5f;
    /** Set when a shade matcher lays this view over a makeup view. */
    MFEMakeupShadeMatcher matcher;

    public MFEMakeupShadeMatchingView(Context context) {
        super(context);
    }

    public MFEMakeupShadeMatchingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCursorViewImageDrawable(Drawable drawable) {
        cursor = drawable;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0 || getHeight() == 0) return false;
        cursorX = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        cursorY = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
        if (cursor != null) {
            boolean up = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
            cursor.setState(up ? new int[0] : new int[]{android.R.attr.state_pressed});
        }
        if (matcher != null) matcher.pickColorAt(cursorX, cursorY);
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cursor == null) return;
        Drawable shown = cursor.getCurrent();
        int x = Math.round(cursorX * getWidth()), y = Math.round(cursorY * getHeight());
        int half = shown.getIntrinsicWidth() / 2;
        shown.setBounds(x - half, y - half, x + half, y + half);
        shown.draw(canvas);
    }
}
