/*
 * Turns a horizontal swipe into a page change on LiveChatFragment's view flipper. The down event
 * stores the start point through LiveChatFragment's static accessors, and the up event compares X
 * positions: a leftward swipe shows the next child and a rightward one the previous, each with
 * matching slide animations. Child 1 is treated as the last page and child 0 as the first.
 */
package app.livechat;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import app.util.Utilities;
import tw.com.velmedor.sdk.R;

public class SlideTouchListener implements View.OnTouchListener {

    public final LiveChatFragment chat;

    public SlideTouchListener(LiveChatFragment theChat) {
        chat = theChat;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Returning true on down is required, or Android stops sending this gesture's up event
        // here. The down X is stored through setTouchStartX and compared with the up X.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LiveChatFragment.setTouchStartX(chat, event.getX());
                // The start Y is stored, but only X is compared in this listener.
                LiveChatFragment.setInitialY(chat, event.getY());
                Utilities.logError(chat.TAG,"ACTION_DOWN=" + LiveChatFragment.getTouchStartX(chat));
                return true;
            case MotionEvent.ACTION_UP:
                float finalX = event.getX();
                Utilities.logError(chat.TAG,"ACTION_UP=" + finalX);
                // ignore short swipes
                if (Math.abs(finalX - LiveChatFragment.getTouchStartX(chat)) < 200.0f) {
                    return false;
                }

                // A down at 600 and an up at 300 gives a start greater than the end, a 300-pixel
                // leftward swipe, so the flipper advances.
                if (LiveChatFragment.getTouchStartX(chat) > finalX) {
                    Utilities.logError(chat.TAG,"123");
                    // Child 1 is treated as the last page, so a leftward swipe there is refused
                    // and returns false.
                    if (LiveChatFragment.getViewFlipper(chat).getDisplayedChild() == 1)
                        return false;

                    // next
                    LiveChatFragment.getViewFlipper(chat).setInAnimation(AnimationUtils.loadAnimation(LiveChatFragment.getHostActivity(chat), R.anim.in_from_right));
                    LiveChatFragment.getViewFlipper(chat).setOutAnimation(AnimationUtils.loadAnimation(LiveChatFragment.getHostActivity(chat), R.anim.out_from_left));
                    LiveChatFragment.getViewFlipper(chat).showNext();
                    return true;
                }

                else {
                    Utilities.logError(chat.TAG,"321");
                    if (LiveChatFragment.getViewFlipper(chat).getDisplayedChild() == 0)
                        return false;

                    // previous
                    LiveChatFragment.getViewFlipper(chat).setInAnimation(AnimationUtils.loadAnimation(LiveChatFragment.getHostActivity(chat), R.anim.in_from_left));
                    LiveChatFragment.getViewFlipper(chat).setOutAnimation(AnimationUtils.loadAnimation(LiveChatFragment.getHostActivity(chat), R.anim.out_from_right));
                    LiveChatFragment.getViewFlipper(chat).showPrevious();
                    return true;
                }
        }

        // Other actions, such as move and cancel, fall through to this false.
        return false;
    }
}
