/*
 * Once the MediaPlayer is prepared, marks the CustomVideoView as prepared in state 3, starts it,
 * enables pausing and seeking, hides loading and calls the view's own prepared listener. It then
 * records the video size, swapping width and height when the view reports portrait, applies any
 * stored seek position and fixes the surface to the video size. Playback is then started again or
 * the controls shown, depending on whether the surface already has that size and on the current
 * state.
 */
package app.util;

import android.media.MediaPlayer;

import tw.com.velmedor.sdk.tool.CustomVideoView;

public class VideoPreparedListener	implements MediaPlayer.OnPreparedListener {

	private final CustomVideoView videoView;
	
	public VideoPreparedListener(CustomVideoView videoView) {
		super();
		
		this.videoView = videoView;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		
		CustomVideoView.setCurrentState(videoView, 3);
		
		videoView.start();
		
		// Each setter's return value is passed to the next, starting from true for seeking
		// forward, then seeking back, then pausing.
		CustomVideoView.setCanPause(videoView, CustomVideoView.setCanSeekBack(videoView, CustomVideoView.setCanSeekForward(videoView, true)));
		CustomVideoView.setPrepared(videoView, true);
		
        if (CustomVideoView.getMediaController(videoView) != null) {
        	CustomVideoView.getMediaController(videoView).hideLoading();
        }
        
        // 呼叫onPreparedListener
        if (CustomVideoView.getOnPreparedListener(videoView) != null) {
        	CustomVideoView.getOnPreparedListener(videoView).onPrepared(videoView.mediaPlayer);
        }
        
        // 啟用mediaController
        if (CustomVideoView.getMediaController(videoView) != null) {
        	// The controller is enabled only when one is attached and the view's
        	// mediaControllerEnabled flag is set.
        	if (videoView.mediaControllerEnabled) {
        		CustomVideoView.getMediaController(videoView).setEnabled(true);
        	}
        }
        
        /* video的長寬 */
        CustomVideoView.setVideoWidth(videoView, mp.getVideoWidth());
        CustomVideoView.setVideoHeight(videoView, mp.getVideoHeight());
        
        Utilities.logError(CustomVideoView.getLogTag(videoView), String.format("OnPreparedListener width=%d,height=%d", CustomVideoView.getVideoWidth(videoView), CustomVideoView.getVideoHeight(videoView)));
        
        // 如果影片是垂直寬以高的方式，交換長寬
        if (CustomVideoView.isPortrait(videoView)) {
        	// Example: a 1280x720 stream with isPortrait true is stored as width 720 and height
        	// 1280.
        	CustomVideoView.setVideoWidth(videoView, mp.getVideoHeight());
        	CustomVideoView.setVideoHeight(videoView, mp.getVideoWidth());
        	
        	Utilities.logError(CustomVideoView.getLogTag(videoView), "OnPreparedListener isPortrait");
        }
        
        int seekToPosition = CustomVideoView.getSeekPosition(videoView);      
        
        // 0 means no stored position; any other value is sought after start has already been
        // called.
        if (seekToPosition != 0) {
        	videoView.seekTo(seekToPosition);
        }
        
        // A zero width or height skips fixing the surface size; in that case playback is started
        // again only if the state is still 3.
        if (CustomVideoView.getVideoWidth(videoView) != 0 && CustomVideoView.getVideoHeight(videoView) != 0) {
        	videoView.getHolder().setFixedSize(CustomVideoView.getVideoWidth(videoView), CustomVideoView.getVideoHeight(videoView));
        	
        	// Only when the surface already has the video's size; otherwise
        	// VideoSurfaceCallback.surfaceChanged starts playback once the sizes match.
        	if (CustomVideoView.getSurfaceWidth(videoView) == CustomVideoView.getVideoWidth(videoView) && CustomVideoView.getSurfaceHeight(videoView) == CustomVideoView.getVideoHeight(videoView)) {
        		
        		if (CustomVideoView.getCurrentState(videoView) == 3) {
        			videoView.start();
        			
        			if (CustomVideoView.getMediaController(videoView) != null) {
        				CustomVideoView.getMediaController(videoView).show();
        			}
        			
        		} else {
        			
        			// A video that is not playing but has a pending seek or a position past 0 gets
        			// show(0) instead of show().
        			if (!videoView.isPlaying() && (seekToPosition != 0 || videoView.getCurrentPosition() > 0)) {
        				
        				if (CustomVideoView.getMediaController(videoView) != null) {
        					CustomVideoView.getMediaController(videoView).show(0);
        				}
        				
        			}
        		}
        	}
        } else if (CustomVideoView.getCurrentState(videoView) == 3) {
        	videoView.start();
        }
        
	}
}
