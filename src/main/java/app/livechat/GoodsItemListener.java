/*
 * Receives item touches from the goods list that ProductSheetFragment.showGoods installs. A tap
 * logs the position under the sheet's TAG, and a long press logs it under CLICK.
 */
package app.livechat;

import android.util.Log;
import android.view.View;

import app.util.RecyclerTouchListener;
import app.util.Utilities;

public class GoodsItemListener implements RecyclerTouchListener.ItemClickListener {

    public final ProductSheetFragment sheet;

    public GoodsItemListener(ProductSheetFragment theSheet) {
        sheet = theSheet;
    }

    @Override
    public void onItemClick(View view, int position) {
        Utilities.logError(sheet.TAG, "item position=" + position);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        Log.e("CLICK", "onLongClick position : " + position);
    }
}
