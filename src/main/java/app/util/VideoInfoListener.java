/*
 * Handles MediaPlayer info events for a CustomVideoView. Buffering start and end are passed to the
 * view's buffering listener and turn the controller's loading indicator on or off. Every event,
 * handled here or not, is then passed to the view's own info listener, and the two answers are
 * combined.
 */
package app.util;

import android.media.MediaPlayer;

import tw.com.velmedor.sdk.tool.CustomVideoView;

public class VideoInfoListener implements MediaPlayer.OnInfoListener {

	private final CustomVideoView videoView;
	
	public VideoInfoListener(CustomVideoView videoView) {
		super();
		
		this.videoView = videoView;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		
		// Only the two buffering codes set this to true; any other code leaves it false.
		boolean executed = false;
		
	    switch (what) {
	    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
	    {
	        Utilities.logDebug(CustomVideoView.getLogTag(videoView), "onInfo MediaPlayer.MEDIA_INFO_BUFFERING_START");
	            
	        executed = true;
	            
	        if (CustomVideoView.getBufferingListener(videoView) != null) {
	            CustomVideoView.getBufferingListener(videoView).onBufferingStart(videoView.mediaPlayer);
	        }
	            
	        if (CustomVideoView.getMediaController(videoView) != null) {
	            CustomVideoView.getMediaController(videoView).showLoading();
	        }
	            
	        break;
	    }
	    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
	    {
	        Utilities.logDebug(CustomVideoView.getLogTag(videoView), "onInfo MediaPlayer.MEDIA_INFO_BUFFERING_END");
	            
	        executed = true;
	            
	        if (CustomVideoView.getBufferingListener(videoView) != null) {
	            CustomVideoView.getBufferingListener(videoView).onBufferingEnd(videoView.mediaPlayer);
	        }
	            
	        if (CustomVideoView.getMediaController(videoView) != null) {
	            CustomVideoView.getMediaController(videoView).hideLoading();
	        }
	            
	        break;
	    }
	    } /* end switch */
	    
		if (CustomVideoView.getOnInfoListener(videoView) != null) {
			// The user listener is called first, so it always runs; example: buffering start with
			// a listener returning false still returns true, while any other code returns just
			// what the listener returns.
			return (CustomVideoView.getOnInfoListener(videoView).onInfo(mp, what, extra) || executed);
		}
			
		return executed;
	}
}
