/*
 * Watches each RecyclerView touch without consuming it. The event goes to a GestureDetector whose
 * ItemGestureListener reports taps and long presses, and the child under the touch and the
 * RecyclerView are then stored for that listener to read. Because the intercept always returns
 * false, the list still scrolls and its children still receive their events.
 */
package app.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 項目Item Click
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

	public GestureDetector mGestureDetector;
	public View childView;
	public RecyclerView recyclerView;
	
	public RecyclerTouchListener(Context context, final ItemClickListener listener) {
		
		mGestureDetector = new GestureDetector(context, new ItemGestureListener(this, listener));
	}

	/**
	 * Static accessors through which ItemGestureListener reads the stored child view and
	 * RecyclerView.
	 */
	public static View getChildView(RecyclerTouchListener touchListener) {
		return touchListener.childView;
	}
	
	public static RecyclerView getRecyclerView(RecyclerTouchListener touchListener) {
		return touchListener.recyclerView;
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		
		// Runs before childView is updated, so any tap callback fired during this call sees the
		// view stored on the previous event.
		mGestureDetector.onTouchEvent(e);
		
		// findChildViewUnder returns null over gaps between items, which makes ItemGestureListener
		// skip the report.
		childView = rv.findChildViewUnder(e.getX(), e.getY());
		
		recyclerView = rv;
		
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
		
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		
	}
	
	public interface ItemClickListener {
		void onItemClick(View view, int position);
		
		void onItemLongClick(View view, int position);
	}
	
}
