// Stand-in for the old YouTube player library (com.pierfrancescosoffritti.youtubeplayer), which isn't
// served: what a YouTube player tells its listeners.
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayerListener {
    void onReady();

    void onCurrentSecond(float second);

    void onError(int error);
}
