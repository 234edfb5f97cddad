/*
 * Click listener that hides the controller's center view and tells the LiveVideoFragment returned
 * by get() to resume playback, so get() must return an instance when it is clicked.
 */
package app.util;

import android.view.View;

import app.livechat.LiveVideoFragment;
import tw.com.velmedor.sdk.tool.CustomMediaController;

public class PlaybackClickListener	implements View.OnClickListener {

	private final CustomMediaController mediaController;
	
	public PlaybackClickListener(CustomMediaController mediaController) {
		this.mediaController = mediaController;
	}

	@Override
	public void onClick(View v) {
		
		CustomMediaController.hideCenterView(mediaController);
		
		LiveVideoFragment.get().resumePlayback();
		
	}
}
