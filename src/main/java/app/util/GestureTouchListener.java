/*
 * Feeds every touch into a GestureDetector and turns a fling into one of four swipe callbacks. The
 * axis with the larger movement decides the direction, and a swipe needs more than 100 along that
 * axis in both distance and velocity. Subclasses are expected to override all four onSwipe
 * methods.
 */
package app.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureTouchListener implements View.OnTouchListener {
	
	// 取得手勢事件
	public final GestureDetector gestureDetector;
	
	public GestureTouchListener(Context ctx) {
		gestureDetector = new GestureDetector(ctx, new FlingGestureListener());
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
	
	private final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			// onTouch returns the detector's result, and for the down event that is this value, so
			// true keeps the rest of the gesture coming and lets onFling fire.
			return true;
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			
			try {
				float diffY = e2.getY() - e1.getY();
				float diffX = e2.getX() - e1.getX();
				
				// Example: diffX 150 and diffY -40 is horizontal; with velocityX 300 it calls
				// onSwipeRight, while a diffX of 80 would fall through and return false.
				if (Math.abs(diffX) > Math.abs(diffY)) {
					if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
						
						if (diffX > 0) {
							onSwipeRight();
						} else {
							onSwipeLeft();
						}
						
						return true;
					}
				} else {
					if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
						
						if (diffY > 0) {
							onSwipeDown();
						} else {
							onSwipeUp();
						}
						
						return true;
					}
				}
			} catch (Exception e) {
				// Any exception during the check is printed and the fling is reported as not
				// handled.
				e.printStackTrace();
			}
			
			return false;
		}
	}
	
	// 子類別須覆寫以下方法
	public void onSwipeRight() {
		// throw null raises a NullPointerException, so a swipe that reaches a method the subclass
		// did not override crashes.
		throw null;
	}
	
	public void onSwipeLeft() {
		throw null;
	}
	
	public void onSwipeUp() {
		throw null;
	}
	
	public void onSwipeDown() {
		throw null;
	}
	
}
