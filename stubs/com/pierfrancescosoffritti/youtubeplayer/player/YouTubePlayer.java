// Stand-in for the old YouTube player library (com.pierfrancescosoffritti.youtubeplayer), which isn't
// served: plays nothing, but reports ready to each listener and, once a video is loaded, counts its
// seconds from the start second, as the real player's clock does.
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayer {
    private final List<YouTubePlayerListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float second;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            for (YouTubePlayerListener listener : listeners) listener.onCurrentSecond(second);
            second++;
            handler.postDelayed(this, 1000);
        }
    };

    public boolean addListener(YouTubePlayerListener listener) {
        listeners.add(listener);
        handler.post(listener::onReady);
        return true;
    }

    public void loadVideo(String videoId, float startSeconds) {
        second = startSeconds;
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    void release() {
        handler.removeCallbacks(tick);
        listeners.clear();
    }
}
