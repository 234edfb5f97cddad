/*
 * Seek bar listener for a CustomMediaController that stops the periodic progress updates while the
 * user drags and records the chosen position. On release it seeks there, updates the time label,
 * shows the controls for 5000 and restarts the updates. Calls arrive as start, any number of
 * changes, then stop, and the start and stop callbacks return early when no player is attached.
 */
package app.util;

import android.widget.SeekBar;

import tw.com.velmedor.sdk.tool.CustomMediaController;

public class SeekBarListener	implements SeekBar.OnSeekBarChangeListener {
	
	final private CustomMediaController mediaController;
	
	/**
	 * newPosition and seekChanged carry the last user-chosen position from onProgressChanged to
	 * onStopTrackingTouch.
	 */
	public int newPosition = 0;
	public boolean seekChanged = false;

	public SeekBarListener(CustomMediaController mediaController) {
		this.mediaController = mediaController;
	}

	@Override
	public void onProgressChanged(SeekBar sb, int newProgress, boolean fromUser) {
		 
		if ((CustomMediaController.getPlayer(mediaController) != null) && fromUser) {
			// Progress is taken as thousandths of the duration: duration 200000 and progress 250
			// give 200000 * 250 / 1000 = 50000; the long cast keeps the product from overflowing
			// int on long videos.
			newPosition = (int) ((long) CustomMediaController.getPlayer(mediaController).getDuration() * newProgress / 1000L);
			// Only moves made by the user set this, so progress updates set by code during a drag
			// never cause a seek.
			seekChanged = true;
		}
		 
	}

	@Override
	public void onStartTrackingTouch(SeekBar sb) {
		 
		if (CustomMediaController.getPlayer(mediaController) == null) {
			return;
		}
		
		// 顯示3600秒不消失
		mediaController.show(3600 * 1000);
		// ControllerHandler checks the dragging flag before rescheduling code 2, and removing any
		// pending code 2 stops the tick that is already queued.
		CustomMediaController.setDragging(mediaController, true);
		
		CustomMediaController.getProgressHandler(mediaController).removeMessages(2); /* remove the progress update. */
		 
	}

	@Override
	public void onStopTrackingTouch(SeekBar sb) {
		 
		if (CustomMediaController.getPlayer(mediaController) == null) {
			return;
		}

		// Releasing the thumb without moving it skips the seek and keeps the current position.
		if (seekChanged) {
			CustomMediaController.getPlayer(mediaController).seekTo(newPosition);
			seekChanged = false;
			
			if (CustomMediaController.getCurrentTimeView(mediaController) != null) {
				CustomMediaController.getCurrentTimeView(mediaController).setText(CustomMediaController.formatTime(mediaController, newPosition));
			}
			
		}

		CustomMediaController.setDragging(mediaController, false);
		// With dragging cleared, updateProgress and updatePausePlay bring the bar and the play
		// button back in line with the player.
		CustomMediaController.updateProgress(mediaController);
		CustomMediaController.updatePausePlay(mediaController);
		mediaController.show(5000);

		CustomMediaController.setShowing(mediaController, true);
		// Code 2 restarts ControllerHandler's progress loop, which keeps going only while the
		// player is playing and the controls are showing.
		CustomMediaController.getProgressHandler(mediaController).sendEmptyMessage(2); /* send progress update. */
		 
	}
}
