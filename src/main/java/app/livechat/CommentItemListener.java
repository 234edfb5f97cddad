/*
 * Receives item touches from the comment list that ProductSheetFragment.showComments installs. A
 * tap does nothing, and a long press only logs the position under the tag CLICK.
 */
package app.livechat;

import android.util.Log;
import android.view.View;

import app.util.RecyclerTouchListener;

public class CommentItemListener implements RecyclerTouchListener.ItemClickListener {

    public final ProductSheetFragment sheet;

    public CommentItemListener(ProductSheetFragment theSheet) {
        sheet = theSheet;
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {
        Log.e("CLICK", "onLongClick position : " + position);
    }
}
