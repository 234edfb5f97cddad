/*
 * Records where a touch starts. On release, it treats a vertical move of at least 40 pixels in
 * either direction as a close gesture: it hides the main layout, sets pipItemId to "0" and calls
 * handleBackPress(true). The horizontal position is only logged. Returning false leaves each event
 * to the view's own handling, so ACTION_UP reaches this listener only when that handling takes the
 * gesture.
 */
package app.livechat;

import android.view.MotionEvent;
import android.view.View;

import app.util.AppState;
import app.util.Utilities;

public class TouchSwipeListener implements View.OnTouchListener {
    private final LiveVideoFragment fragment;

    public TouchSwipeListener(LiveVideoFragment f) {
        this.fragment = f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case android.view.MotionEvent.ACTION_DOWN:
                LiveVideoFragment.setTouchStartX(fragment, event.getX());
                LiveVideoFragment.setInitialY(fragment, event.getY());
                Utilities.logError(fragment.TAG, "ACTION_DOWN=" + LiveVideoFragment.getTouchStartX(fragment));
                break;
            case android.view.MotionEvent.ACTION_UP:
                float touchEndX = event.getX();
                float finalY = event.getY();
                Utilities.logError(fragment.TAG, "ACTION_UP=" + touchEndX);

                float distanceY = finalY - LiveVideoFragment.getInitialY(fragment); // 垂直距離
                // Down at y 100 and up at y 150 gives 50 and closes; up at y 130 gives 30 and does
                // nothing.
                if (Math.abs(distanceY) >= 40) {
                    Utilities.logError(fragment.TAG, "上往下滑動");
                    fragment.hideMainLayout();
                    AppState.pipItemId = "0";

                    fragment.handleBackPress(true);
                }
                break;
        }
        return false;
    }
}
