/*
 * Turns horizontal swipes on the fragment's layoutTest into a 500 ms slide by
 * AppState.slideDistance, and toasts each swipe direction. The slider position is 0 when shown and
 * minus slideDistance when slid out; each direction is ignored if the layout is already there. The
 * touch listener is removed while sliding. SlideInListener or SlideOutListener restores it and
 * records the final position through the public fragment field.
 */
package app.livechat;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import app.util.AppState;
import app.util.GestureTouchListener;

public class SwipeGestureListener extends GestureTouchListener {
    public final LiveVideoFragment fragment;

    public SwipeGestureListener(LiveVideoFragment f, Context ctx) {
        super(ctx);
        fragment = f;
    }

    @Override
    public void onSwipeUp() {
        Toast.makeText(fragment.activity, "top", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSwipeRight() {
        Toast.makeText(fragment.activity, "right", Toast.LENGTH_SHORT).show();
        // Already shown: with slideDistance 300, only position -300 slides, moving from -300 to 0.
        if (LiveVideoFragment.getSliderPosition(fragment) >= 0) return;

        // Removing the touch listener blocks a second swipe until the animation ends.
        LiveVideoFragment.getLayoutTest(fragment).setOnTouchListener(null);
        Animation animation = new TranslateAnimation(-AppState.slideDistance, 0, 0, 0);
        animation.setDuration(500);
        animation.setAnimationListener(new SlideInListener(this));
        LiveVideoFragment.getLayoutTest(fragment).startAnimation(animation);
    }

    @Override
    public void onSwipeLeft() {
        Toast.makeText(fragment.activity, "left", Toast.LENGTH_SHORT).show();
        if (LiveVideoFragment.getSliderPosition(fragment) < 0) return;

        LiveVideoFragment.getLayoutTest(fragment).setOnTouchListener(null);
        Animation animation = new TranslateAnimation(0, -AppState.slideDistance, 0, 0);
        animation.setDuration(500);
        animation.setAnimationListener(new SlideOutListener(this));
        LiveVideoFragment.getLayoutTest(fragment).startAnimation(animation);

    }

    @Override
    public void onSwipeDown() {
        Toast.makeText(fragment.activity, "bottom", Toast.LENGTH_SHORT).show();
    }
}
