/*
 * Click listener that flips AppState.fullscreen and passes the new value to the controller's
 * player, so the shared flag and the player change together on each click.
 */
package app.util;

import android.view.View;

import tw.com.velmedor.sdk.tool.CustomMediaController;

/**
 * 切換全螢幕
 */
public class FullscreenToggleListener implements View.OnClickListener {

	private final CustomMediaController mediaController;
	
	public FullscreenToggleListener(CustomMediaController mediaController) {
		super();
		
		this.mediaController = mediaController;
	}

	@Override
	public void onClick(View v) {
		
		AppState.fullscreen = !AppState.fullscreen;
		
		// Assumes a player is attached; getPlayer is used without a null check.
		CustomMediaController.getPlayer(mediaController).setFullscreen(AppState.fullscreen);
		
	}
}
