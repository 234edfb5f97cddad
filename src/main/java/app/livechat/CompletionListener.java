/*
 * Logs when MediaPlayer playback reaches the end. The fragment is used only for its log tag.
 */
package app.livechat;

import android.media.MediaPlayer;

import app.util.Utilities;

public class CompletionListener implements MediaPlayer.OnCompletionListener {
    private final LiveVideoFragment fragment;

    public CompletionListener(LiveVideoFragment f) {
        this.fragment = f;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Utilities.logError(fragment.TAG, "video_ishow_view onCompletion");
    }
}
