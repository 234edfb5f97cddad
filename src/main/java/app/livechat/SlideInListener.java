/*
 * Finishes a slide-in started by onSwipeRight. The text view appears as the animation begins; at
 * the end the slider position becomes 0 and the player touch listener is reattached, enabling
 * swipes again.
 */
package app.livechat;

import android.view.View;
import android.view.animation.Animation;

public class SlideInListener implements Animation.AnimationListener
{
    private final SwipeGestureListener listener;

    public SlideInListener(SwipeGestureListener l)
    {
        listener = l;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        LiveVideoFragment.getTextTest(listener.fragment).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        LiveVideoFragment.setSliderPosition(listener.fragment, 0);
        LiveVideoFragment.getLayoutTest(listener.fragment).setOnTouchListener(LiveVideoFragment.getPlayerListener(listener.fragment));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
