/*
 * Base RecyclerView adapter whose own defaults show no rows and create no holders, so subclasses
 * must override all three methods to display anything.
 */
package app.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base adapter holding the activity, its application context and a log tag
 */
public class ContextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public Activity activity;
    /**
     * getClass() is resolved at run time, so the tag is the subclass name, for example
     * "CommentAdapter"; GoodsAdapter hides it with its own TAG field.
     */
    public String TAG = this.getClass().getSimpleName();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
