/*
 * Handler that turns message codes into actions on a single CustomMediaController. Code 1 hides
 * it. Code 2 refreshes progress and may reschedule itself. Codes 3 and 5 show it with the loading
 * or the error center view. Code 7 shows the play-button center view. Codes 4, 6 and 8 hide both
 * the controller and its center view.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

import tw.com.velmedor.sdk.R;
import tw.com.velmedor.sdk.tool.CustomMediaController;

public class ControllerHandler	extends Handler {
	
	final private CustomMediaController mediaController;
	
	public ControllerHandler(CustomMediaController mediaController) {
		super();
		
		this.mediaController = mediaController;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 1:
		{
			mediaController.hide();

			break;
		}
		case 2:
		{
			int pos = CustomMediaController.updateProgress(mediaController);
			
			// The tick continues only while the user is not dragging, the controls are showing and
			// a player is attached and playing; once any of these fails the loop stops until code
			// 2 is sent again, as SeekBarListener does on release.
			if (!CustomMediaController.isDragging(mediaController) && CustomMediaController.isControllerShowing(mediaController) && CustomMediaController.getPlayer(mediaController) != null && CustomMediaController.getPlayer(mediaController).isPlaying()) {
		        msg = obtainMessage(2);
		        
		        // Aligns the next tick to the next multiple of 1000: if updateProgress returns
		        // 2350, the delay is 1000 - 350 = 650, so the next update lands at 3000.
		        sendMessageDelayed(msg, 1000 - (pos % 1000));
		    }
			
			break;
		}
		case 3:
		{
			mediaController.show();
			CustomMediaController.showCenterView(mediaController, R.id.loading_layout);
					
			break;
		}
		case 4:
		{
			mediaController.hide();
			CustomMediaController.hideCenterView(mediaController);
				
			break;
		}
		case 5:
		{
			mediaController.show();
			CustomMediaController.showCenterView(mediaController, R.id.error_layout);
			
			break;
		}
		case 6:
		{
			mediaController.hide();
			CustomMediaController.hideCenterView(mediaController);
				
			break;
		}
		case 7:
		{
			CustomMediaController.showCenterView(mediaController, R.id.center_play_btn);
				
			break;
		}
		case 8:
		{
			mediaController.hide();
			CustomMediaController.hideCenterView(mediaController);
				
			break;
		}
		} /* end switch */
		
	}
}
