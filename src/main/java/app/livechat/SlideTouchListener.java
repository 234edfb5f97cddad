package app.livechat;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import app.util.Utilities;
import tw.com.velmedor.sdk.R;

/**
 * Horizontal swipe handler that pages the chat's view flipper between child 0 and child 1.
 */
public class SlideTouchListener implements View.OnTouchListener {

    public final LiveChatFragment chat;

    public SlideTouchListener(LiveChatFragment theChat) {
        chat = theChat;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Returning true on down is required, or Android stops sending this gesture's up event
        // here. The down X is stored through setCurrentY and compared with the up X.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                chat.setCurrentY(event.getX());
                chat.setInitialY(event.getY());
                Utilities.logError(chat.TAG,"ACTION_DOWN=" + chat.getCurrentY());
                return true;
            case MotionEvent.ACTION_UP:
                // Distances are in pixels. A down at 500 and an up at 320 is 180 and is ignored;
                // an up at 250 is 250 and pages.
                float finalX = event.getX();
                float finalY = event.getY();
                Utilities.logError(chat.TAG,"ACTION_UP=" + finalX);
                // ignore short swipes
                if (Math.abs(finalX - chat.getCurrentY()) < 200.0f) {
                    return false;
                }

                // A leftward swipe shows the next child and a rightward one the previous. Nothing
                // pages past child 1 or before child 0.
                if (chat.getCurrentY() > finalX) {
                    Utilities.logError(chat.TAG,"123");
                    if (chat.getViewFlipper().getDisplayedChild() == 1)
                        return false;

                    // next
                    chat.getViewFlipper().setInAnimation(AnimationUtils.loadAnimation(chat.getHostActivity(), R.anim.in_from_right));
                    chat.getViewFlipper().setOutAnimation(AnimationUtils.loadAnimation(chat.getHostActivity(), R.anim.out_from_left));
                    chat.getViewFlipper().showNext();
                    return true;
                }

                else {
                    Utilities.logError(chat.TAG,"321");
                    if (chat.getViewFlipper().getDisplayedChild() == 0)
                        return false;

                    // previous
                    chat.getViewFlipper().setInAnimation(AnimationUtils.loadAnimation(chat.getHostActivity(), R.anim.in_from_left));
                    chat.getViewFlipper().setOutAnimation(AnimationUtils.loadAnimation(chat.getHostActivity(), R.anim.out_from_right));
                    chat.getViewFlipper().showPrevious();
                    return true;
                }
        }

        // Move and cancel events are not consumed.
        return false;
    }
}
