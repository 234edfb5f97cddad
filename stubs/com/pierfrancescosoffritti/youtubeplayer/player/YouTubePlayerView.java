// Stand-in for the old YouTube player library (com.pierfrancescosoffritti.youtubeplayer), which isn't
// served: an empty view that hands its player to the init listener.
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout {
    private final YouTubePlayer player = new YouTubePlayer();

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        post(() -> initListener.onInitSuccess(player));
    }

    public void release() {
        player.release();
    }
}
