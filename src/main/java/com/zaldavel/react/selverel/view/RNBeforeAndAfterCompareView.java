/*
 * Wraps the before/after makeup view so that each layout request also schedules an explicit
 * measure and layout at the view's current size and position.
 */
package com.zaldavel.react.selverel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.selverel.mfemakeupkit.widgets.MFEBeforeAfterMakeupView;

public class RNBeforeAndAfterCompareView extends MFEBeforeAfterMakeupView {

  /**
   * Measures with EXACTLY specs at the current width and height, then lays out at the current
   * bounds, so the pass redraws children without resizing the view.
   */
  private final Runnable measureAndLayout =
      new Runnable() {
        @Override
        public void run() {
          measure(
              View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
              View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY));
          layout(getLeft(), getTop(), getRight(), getBottom());
        }
      };

  public RNBeforeAndAfterCompareView(Context context) {
    super(context);
  }

  public RNBeforeAndAfterCompareView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RNBeforeAndAfterCompareView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void requestLayout() {
    super.requestLayout();
    // Posted to the message queue, so the pass runs after requestLayout returns instead of inside
    // it.
    post(measureAndLayout);
  }
}
