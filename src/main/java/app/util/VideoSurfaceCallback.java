/*
 * Connects a CustomVideoView's surface lifecycle to its player. Creating the surface stores the
 * holder and opens the video. A size change records the surface size and resumes playback when the
 * view is in state 3 and the video exactly matches the new size. Destroying the surface clears the
 * holder, hides the controller and releases the player.
 */
package app.util;

import android.view.SurfaceHolder;

import tw.com.velmedor.sdk.tool.CustomVideoView;

public class VideoSurfaceCallback implements SurfaceHolder.Callback {
	
	private final CustomVideoView videoView;
	
	public VideoSurfaceCallback(CustomVideoView videoView) {
		super();
		
		this.videoView = videoView;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		
		CustomVideoView.setSurfaceWidth(videoView, w);
		CustomVideoView.setSurfaceHeight(videoView, h);
		
		boolean isValidState = (CustomVideoView.getCurrentState(videoView) == 3);
		// Example: video 1280x720 on a 1280x720 surface passes and playback starts; the same video
		// on a 1920x1080 surface does not start here.
		boolean hasValidSize = (CustomVideoView.getVideoWidth(videoView) == w) && (CustomVideoView.getVideoHeight(videoView) == h);
		
		if (videoView.mediaPlayer != null && isValidState && hasValidSize) {
			
			if (CustomVideoView.getSeekPosition(videoView) != 0) {
				// A stored seek position is applied before start so playback resumes from it.
				videoView.seekTo(CustomVideoView.getSeekPosition(videoView));
			}
			
			videoView.start();
		}
		
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		CustomVideoView.setSurfaceHolder(videoView, holder);
		
		// Runs on every surface creation, so a surface that is destroyed and created again reopens
		// the video.
		CustomVideoView.openVideo(videoView);
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// after we return from this we can't use the surface any more
		
		CustomVideoView.setSurfaceHolder(videoView, null);
		
		if (CustomVideoView.getMediaController(videoView) != null) {
			CustomVideoView.getMediaController(videoView).hide();
		}
		
		// The player is released every time the surface goes, which is why surfaceCreated has to
		// open the video again.
		CustomVideoView.releasePlayer(videoView, true);
	}
}
