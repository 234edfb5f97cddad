// Stand-in for the makeup SDK (com.selverel.mfemakeupkit), which isn't served: a camera and GL face
// renderer. Only the members the app calls.
package com.selverel.mfemakeupkit.shadematch;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class MFEMakeupShadeMatchingCircleCursor {
    /** A ringed circle cursor: the large one while pressed, the small one otherwise. */
    public static Drawable getDrawable(int size, int color, int borderColor, int borderWidth,
                                       int largeSize, int largeColor, int largeBorderColor, int largeBorderWidth) {
        StateListDrawable cursor = new StateListDrawable();
        cursor.addState(new int[]{android.R.attr.state_pressed}, circle(largeSize, largeColor, largeBorderColor, largeBorderWidth));
        cursor.addState(new int[0], circle(size, color, borderColor, borderWidth));
        return cursor;
    }

    private static Drawable circle(int size, int color, int borderColor, int borderWidth) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        circle.setStroke(borderWidth, borderColor);
        circle.setSize(size, size);
        return circle;
    }
}
