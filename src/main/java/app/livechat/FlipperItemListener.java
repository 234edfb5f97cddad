/*
 * Touch callback that keeps a LiveChatFragment reference. Taps are ignored, and long presses only
 * write the touched item's position to the error log under CLICK.
 */
package app.livechat;

import android.util.Log;
import android.view.View;

import app.util.RecyclerTouchListener;

public class FlipperItemListener implements RecyclerTouchListener.ItemClickListener {

    public final LiveChatFragment chat;

    public FlipperItemListener(LiveChatFragment theChat) {
        chat = theChat;
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongClick(View view, int position) {
        Log.e("CLICK", "onLongClick position : " + position);
    }
}
