// Stand-in for the makeup SDK (com.selverel.mfemakeupkit), which isn't served: a camera and GL face
// renderer. The engine's frames with makeup, and over their left half the same frames without it,
// split by a divider line.
package com.selverel.mfemakeupkit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.selverel.mfemakeupkit.MFEMakeupEngine;

public class MFEBeforeAfterMakeupView extends FrameLayout {
    private final MFEMakeupView afterView;
    private final MFEMakeupView beforeView;
    private final View divider;

    public MFEBeforeAfterMakeupView(Context context) {
        this(context, null);
    }

    public MFEBeforeAfterMakeupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MFEBeforeAfterMakeupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        afterView = new MFEMakeupView(context);
        beforeView = new MFEMakeupView(context);
        beforeView.showsBeforeHalf = true;
        divider = new View(context);
        addView(afterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(beforeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(divider, new LayoutParams(Math.round(2 * getResources().getDisplayMetrics().density), LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
    }

    /** Shows this engine's frames. */
    public void setup(MFEMakeupEngine engine) {
        engine.attachMakeupView(afterView);
        engine.attachMakeupView(beforeView);
    }

    public void setBeforeViewVisible(boolean visible) {
        beforeView.setVisibility(visible ? VISIBLE : GONE);
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }
}
