/*
 * Click listener that toggles pause and resume through the controller and then shows the controls
 * for 5000, doing nothing when no player is attached.
 */
package app.util;

import android.view.View;

import tw.com.velmedor.sdk.tool.CustomMediaController;

public class ShowControlsClickListener	implements View.OnClickListener {
	
	final private CustomMediaController mediaController;
	
	public ShowControlsClickListener(CustomMediaController mediaController) {
		this.mediaController = mediaController;
	}
	
	@Override
	public void onClick(View v) {
		
		if (CustomMediaController.getPlayer(mediaController) != null) {
			CustomMediaController.togglePauseResume(mediaController);	
			mediaController.show(5000);
		}
		
	}
}
