/*
 * On a video size change, reads the player's current size, swaps width and height when the view
 * reports portrait, and, when both are nonzero, fixes the surface holder to that size and requests
 * a new layout so the view measures again.
 */
package app.util;

import android.media.MediaPlayer;

import tw.com.velmedor.sdk.tool.CustomVideoView;

public class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener  {
	
	private final CustomVideoView videoView;
	
	public VideoSizeChangedListener(CustomVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		
		CustomVideoView.setVideoWidth(videoView, mp.getVideoWidth());
		CustomVideoView.setVideoHeight(videoView, mp.getVideoHeight());
		
		// 如果影片是垂直寬以高的方式，交換長寬
        if (CustomVideoView.isPortrait(videoView)) {
        	CustomVideoView.setVideoWidth(videoView, mp.getVideoHeight());
        	CustomVideoView.setVideoHeight(videoView, mp.getVideoWidth());
        	
        	Utilities.logError(CustomVideoView.getLogTag(videoView), "onVideoSizeChanged isPortrait");
        }
		
        // A zero dimension, as reported before the size is known, leaves the holder and layout
        // unchanged.
        if (CustomVideoView.getVideoWidth(videoView) != 0 && CustomVideoView.getVideoHeight(videoView) != 0) {
        	videoView.getHolder().setFixedSize(CustomVideoView.getVideoWidth(videoView), CustomVideoView.getVideoHeight(videoView));
        	videoView.requestLayout();
        }
		
	}
}
