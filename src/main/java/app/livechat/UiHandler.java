/*
 * Reinitializes the fragment's video view on message 999 when it isn't playing, ignoring other
 * messages; runs on the constructing thread's looper.
 */
package app.livechat;

import android.os.Handler;
import android.os.Message;

public class UiHandler extends Handler {
    private final LiveVideoFragment fragment;

    public UiHandler(LiveVideoFragment f) {
        this.fragment = f;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 999) {
            if (!fragment.video_ishow_view.isPlaying()) {
                fragment.initVideoView();
            }
        }
    }
}
