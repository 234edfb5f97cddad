/*
 * When playback completes, sets the view's current and target states to 5, shows the controller's
 * completed state with a debug log of the playing flag and buffer percentage, and then passes the
 * event to the view's own completion listener when one is set.
 */
package app.util;

import android.media.MediaPlayer;

import tw.com.velmedor.sdk.tool.CustomVideoView;

public class VideoCompletionListener	implements MediaPlayer.OnCompletionListener {
	
	private final CustomVideoView videoView;
	
	public VideoCompletionListener(CustomVideoView videoView) {
		this.videoView = videoView;
	}
			
	@Override
	public void onCompletion(MediaPlayer mp) {
			
		CustomVideoView.setCurrentState(videoView, 5);
		// VideoSurfaceCallback and VideoPreparedListener only start playback at state 3, so after
		// this a surface change does not restart the video.
		CustomVideoView.setTargetState(videoView, 5);
			
		if (CustomVideoView.getMediaController(videoView) != null) {
			boolean playing = videoView.mediaPlayer.isPlaying();
			int bufferPercentage = CustomVideoView.getBufferPercentage(videoView);
				
			CustomVideoView.getMediaController(videoView).showCompleted();
				
			Utilities.logDebug(CustomVideoView.getLogTag(videoView), String.format("a=%s,b=%d", playing, bufferPercentage));
		}
			
		if (CustomVideoView.getOnCompletionListener(videoView) != null) {
			// Forwards the view's mediaPlayer field rather than the mp argument.
			CustomVideoView.getOnCompletionListener(videoView).onCompletion(videoView.mediaPlayer);
		}
	}
}
