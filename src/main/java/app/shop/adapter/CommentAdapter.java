/*
 * Shows a list of CommentItem objects as RecyclerView rows, each with the commenter's name
 * followed by a colon and then the comment text. The list is read by reference on every
 * getItemCount and bind, so the caller must notify the adapter after changing it. Rows are
 * inflated with the application context stored in the base adapter fields.
 */
package app.shop.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tw.com.velmedor.sdk.R;

/**
 * Adapts to comment list
 */
public class CommentAdapter extends ContextAdapter {

    public List<CommentItem> list;
    public int defaultViewType = 0;
    public int secondaryViewType = 1;
    public boolean showAvatar = true;
    public boolean showBadge = false;
    public Handler mHandler;

    public CommentAdapter(List<CommentItem> list, Activity activity)
    {
        this.mHandler = new Handler(Looper.getMainLooper());
        this.list = list;
        context = activity.getApplicationContext();
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type; onCreateViewHolder ignores viewType and always inflates the
        // comment layout.
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public TextView text_name;
        public TextView text_content;

        public CommentViewHolder(View itemView) {
            super(itemView);
            text_name=itemView.findViewById(R.id.text_name);
            text_content=itemView.findViewById(R.id.text_content);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentItem item = getItem(position);
        CommentViewHolder vh = (CommentViewHolder) holder;
        // Both texts are set on every bind, so a recycled holder never keeps the previous comment;
        // a null userName prints as "null:".
        vh.text_name.setText(item.userName + ":");
        vh.text_content.setText(item.content);
    }

    public CommentItem getItem(int pos) {
        // Positions outside the list throw IndexOutOfBoundsException.
        return list.get(pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View group = inflater.inflate(R.layout.item_lorrevo_comment, parent, false);
        return new CommentViewHolder(group);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
