/*
 * Touch listener that, on a finger-down while the controller is showing, hides it, sets its
 * hiddenByTouch flag and consumes the event.
 */
package app.util;

import android.view.MotionEvent;
import android.view.View;

import tw.com.velmedor.sdk.tool.CustomMediaController;

public class ControllerTouchListener	implements View.OnTouchListener {
	
	final private CustomMediaController mediaController;
	
	public ControllerTouchListener(CustomMediaController mediaController) {
		this.mediaController = mediaController;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Utilities.logError("Media", "onTouch");
		
		if ((event.getAction() == MotionEvent.ACTION_DOWN) && CustomMediaController.isControllerShowing(mediaController)) {
			mediaController.hide();
			mediaController.hiddenByTouch = true;
			
			// Only this case returns true; any other action, or a down with the controls already
			// hidden, returns false and leaves the touch to the view's own handling.
			return true;
		}
		
		return false;
	}
}
