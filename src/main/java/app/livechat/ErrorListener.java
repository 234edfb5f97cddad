/*
 * Logs a MediaPlayer error and shows the fragment's error dialog. The failure text is the
 * live-stream or recorded-video version, chosen by liveStream.
 */
package app.livechat;

import android.media.MediaPlayer;

import app.util.Utilities;
import tw.com.velmedor.sdk.R;

public class ErrorListener implements MediaPlayer.OnErrorListener {
    private final LiveVideoFragment fragment;

    public ErrorListener(LiveVideoFragment f) {
        this.fragment = f;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Utilities.logError(fragment.TAG, "video_ishow_view onError");

        LiveVideoFragment.showErrorDialog(fragment, fragment.liveStream ? R.string.videostatus_fail_live : R.string.videostatus_fail_video);
        // Returning false marks the error as unhandled, so MediaPlayer then calls its
        // OnCompletionListener.
        return false;
    }
}
