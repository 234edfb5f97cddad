/*
 * Finishes a slide-out started by onSwipeLeft. At the end it records the position as minus
 * AppState.slideDistance, reattaches the player touch listener and hides the text view. Recording
 * that position is what makes onSwipeLeft ignore further left swipes.
 */
package app.livechat;

import android.view.View;
import android.view.animation.Animation;

import app.util.AppState;

public class SlideOutListener implements Animation.AnimationListener
{
    private final SwipeGestureListener listener;

    public SlideOutListener(SwipeGestureListener l)
    {
        listener = l;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        LiveVideoFragment.setSliderPosition(listener.fragment, -AppState.slideDistance);
        LiveVideoFragment.getLayoutTest(listener.fragment).setOnTouchListener(LiveVideoFragment.getPlayerListener(listener.fragment));
        LiveVideoFragment.getTextTest(listener.fragment).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
