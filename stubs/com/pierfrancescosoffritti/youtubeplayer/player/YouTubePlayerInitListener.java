// Stand-in for the old YouTube player library (com.pierfrancescosoffritti.youtubeplayer), which isn't
// served: told when the player is ready to take listeners.
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayerInitListener {
    void onInitSuccess(YouTubePlayer youTubePlayer);
}
