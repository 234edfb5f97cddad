/*
 * RecyclerView decoration that pads each item by spacing pixels on the left and right and by twice
 * that below, with no top offset.
 */
package app.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 設定項目之間的間隔
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    
    public int spacing;

    /**
     * @param spacing int: 間隔值，px
     */
    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        // Example: spacing 8 gives offsets of 8 left, 8 right, 16 bottom and 0 top.
        outRect.bottom = spacing * 2;
    }
}
