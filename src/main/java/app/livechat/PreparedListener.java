/*
 * Logs when the MediaPlayer has finished preparing. It starts nothing, and the fragment only
 * supplies the log tag.
 */
package app.livechat;

import android.media.MediaPlayer;

import app.util.Utilities;

public class PreparedListener implements MediaPlayer.OnPreparedListener {
    private final LiveVideoFragment fragment;

    public PreparedListener(LiveVideoFragment f) {
        this.fragment = f;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Utilities.logError(fragment.TAG, "video_ishow_view onPrepared");
    }
}
