/*
 * MediaPlayer buffering listener that logs each reported percentage and stores it on the
 * CustomVideoView, where VideoCompletionListener later reads it back for its log line.
 */
package app.util;

import android.media.MediaPlayer;

import tw.com.velmedor.sdk.tool.CustomVideoView;

public class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	
	private final CustomVideoView videoView;
	
	public VideoBufferingListener(CustomVideoView videoView) {
		super();
		
		this.videoView = videoView;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		
		Utilities.logError(CustomVideoView.getLogTag(videoView), "percent=" + percent);
		
		CustomVideoView.setBufferPercentage(videoView, percent);
		
	}
}
