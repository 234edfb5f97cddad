/*
 * On a MediaPlayer error, logs both codes, sets the view's current and target states to -1, shows
 * the controller's error view and passes the error on to the view's own error listener when one is
 * set.
 */
package app.util;

import android.media.MediaPlayer;

import tw.com.velmedor.sdk.tool.CustomVideoView;

public class VideoErrorListener	implements MediaPlayer.OnErrorListener {
	
	private final CustomVideoView videoView;
	
	public VideoErrorListener(CustomVideoView videoView) {
		super();
		
		this.videoView = videoView;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Utilities.logDebug(CustomVideoView.getLogTag(videoView), "Error: " + what + "," + extra);
			
		CustomVideoView.setCurrentState(videoView, -1);
		CustomVideoView.setTargetState(videoView, -1);
			
		if (CustomVideoView.getMediaController(videoView) != null) {
			CustomVideoView.getMediaController(videoView).showError();
		}
			
		if (CustomVideoView.getOnErrorListener(videoView) != null) {
			CustomVideoView.getOnErrorListener(videoView).onError(videoView.mediaPlayer, what, extra);
		}
			
		// Returning true tells MediaPlayer the error was handled, so it does not go on to call the
		// completion listener.
		return true;
	}

}
