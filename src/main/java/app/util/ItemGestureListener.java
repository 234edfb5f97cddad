/*
 * Gesture callbacks for RecyclerTouchListener: on a single tap or long press they take the child
 * view and RecyclerView that listener last recorded and report the view and its position to the
 * ItemClickListener. The detector runs before that listener updates childView, so the view used is
 * the one found on an earlier event of the same gesture, such as the down.
 */
package app.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class ItemGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	private final RecyclerTouchListener touchListener;
	private final RecyclerTouchListener.ItemClickListener itemListener;
	
	public ItemGestureListener(RecyclerTouchListener touchListener, RecyclerTouchListener.ItemClickListener clickListener) {
		super();
		
		this.touchListener = touchListener;
		this.itemListener = clickListener;
	}

	@Override
    public void onLongPress(MotionEvent e) {
		
		// A null child means the press began over empty space between or after items, so nothing
		// is reported; a null ItemClickListener also silences both callbacks.
		if (RecyclerTouchListener.getChildView(touchListener) != null && itemListener != null) {
			itemListener.onItemLongClick(RecyclerTouchListener.getChildView(touchListener), RecyclerTouchListener.getRecyclerView(touchListener).getChildPosition(RecyclerTouchListener.getChildView(touchListener)));
		}
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
    	
    	if (RecyclerTouchListener.getChildView(touchListener) != null && itemListener != null) {
        	itemListener.onItemClick(RecyclerTouchListener.getChildView(touchListener), RecyclerTouchListener.getRecyclerView(touchListener).getChildPosition(RecyclerTouchListener.getChildView(touchListener)));
        }
    	
    	// Returns true even when no item was reported.
    	return true;
    }
	
    

}
