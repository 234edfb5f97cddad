// Stand-in for the old YouTube player library (com.pierfrancescosoffritti.youtubeplayer), which isn't
// served: a listener that ignores what it isn't interested in.
package com.pierfrancescosoffritti.youtubeplayer.player;

public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {
    @Override
    public void onReady() {
    }

    @Override
    public void onCurrentSecond(float second) {
    }

    @Override
    public void onError(int error) {
    }
}
