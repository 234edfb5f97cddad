/*
 * Click listener that leaves fullscreen: it clears AppState.fullscreen and tells the controller's
 * player to exit fullscreen, and does nothing when the flag is already false.
 */
package app.util;

import android.view.View;

import tw.com.velmedor.sdk.tool.CustomMediaController;

/**
 * 離開全螢幕模式
 */
public class FullscreenExitListener implements View.OnClickListener {

	private final CustomMediaController mediaController;
	
	public FullscreenExitListener(CustomMediaController mediaController) {
		super();
		
		this.mediaController = mediaController;
	}

	@Override
	public void onClick(View v) {
		
		if (AppState.fullscreen) {
			AppState.fullscreen = false;
			
			// getPlayer is not null-checked, so a player must be attached whenever the flag is
			// true.
			CustomMediaController.getPlayer(mediaController).setFullscreen(false);
		}
		
	}
}
