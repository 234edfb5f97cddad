/*
 * Connects the YouTube player to shared playback state. Each progress tick stores the second in
 * AppState as both currentSecond, which ProgressUpdater reads in YouTube mode, and startSecond.
 * When the player is ready, it loads AppState.youtubeVideoId from startSecond and hides the
 * loading view. Errors show the same live or video failure text as ErrorListener.
 */
package app.livechat;

import android.view.View;

import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;

import app.util.AppState;
import tw.com.velmedor.sdk.R;

public class YouTubeListener extends AbstractYouTubePlayerListener {
    private final LiveVideoFragment fragment;
    private final YouTubePlayer youTubePlayer;

    public YouTubeListener(LiveVideoFragment f, YouTubePlayer player) {
        fragment = f;
        youTubePlayer = player;
    }

    @Override
    public void onCurrentSecond(float second) {
        AppState.currentSecond = second;
        AppState.startSecond = AppState.currentSecond;
    }

    @Override
    public void onReady() {
        youTubePlayer.loadVideo(AppState.youtubeVideoId, AppState.startSecond);
        fragment.rootView.findViewById(R.id.video_ishow_load).setVisibility(View.GONE);
    }

    @Override
    public void onError(int error) {
        LiveVideoFragment.showErrorDialog(fragment, fragment.liveStream ? R.string.videostatus_fail_live : R.string.videostatus_fail_video);
    }
}
