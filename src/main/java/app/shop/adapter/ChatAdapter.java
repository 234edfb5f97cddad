/*
 * Binds a list of ChatMessage objects to RecyclerView rows that all use one chat layout, and tells
 * gift and plain messages apart only while binding. The list is held by reference, so the caller
 * changes it and then notifies the adapter; getItemCount and getItem read it directly. Images load
 * through Glide tied to the activity, while rows are inflated with the application context taken
 * in the constructor.
 */
package app.shop.adapter;

import app.util.AppState;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Random;

import tw.com.velmedor.sdk.R;

/**
 * Adapts to message content list
 */
public class ChatAdapter extends ContextAdapter {

    public List<ChatMessage> list;
    public int viewTypeText = 0;
    public int viewTypeGift = 1;
    public boolean showAvatar = true;
    public boolean showBadge = false;
    public Handler mHandler;

    public ChatAdapter(List<ChatMessage> list, Activity activity)
    {
        this.mHandler = new Handler(Looper.getMainLooper());
        this.list = list;
        // The application context is used for inflating rows; the activity is kept separately for
        // Glide requests and string lookups.
        context = activity.getApplicationContext();
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type, so gift rows reuse the text layout and differ only by
        // showing img_item.
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class ChatViewHolder extends RecyclerView.ViewHolder {
        public TextView text_name;
        public TextView text_chat;
        public ImageView img_photo;
        public ImageView img_item;

        public ChatViewHolder(View itemView) {
            super(itemView);
            text_name=itemView.findViewById(R.id.text_name);
            text_chat=itemView.findViewById(R.id.text_chat);
            img_photo=itemView.findViewById(R.id.img_photo);
            img_item=itemView.findViewById(R.id.img_item);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatMessage message = getItem(position);
        ChatViewHolder listviewholder = (ChatViewHolder) holder;

        // displayImage is never null from ChatMessage; it is either an image URL or "", which
        // clears the photo a recycled row may still show.
        if(!message.displayImage.isEmpty())
        {
            Glide.with(activity).load(message.displayImage).into(listviewholder.img_photo);
        }
        else
        {
            Glide.with(activity).clear(listviewholder.img_photo);
        }
        // Gift rows show the item title parsed from the payload instead of the raw JSON, no name,
        // and the item's image.
        if (message.type.equals("gift")) {
            listviewholder.text_chat.setText(message.itemTitle);
            listviewholder.text_name.setText("");
            listviewholder.img_item.setVisibility(View.VISIBLE);
            Glide.with(activity).load(message.itemImage).into(listviewholder.img_item);
        } else {
            String displayName = message.senderName ;
            // A sender whose name equals AppState.streamOwnerName is shown with the localized
            // stream-owner label instead of the name.
            if (AppState.streamOwnerName.equals(message.senderName)) {
                displayName = activity.getString(R.string.stream_owner);
            }
            listviewholder.text_chat.setText(message.payload);
            // The name is followed by a full-width colon.
            listviewholder.text_name.setText(displayName + "：");
            // img_item is hidden explicitly because a recycled holder may have last shown a gift
            // image.
            listviewholder.img_item.setVisibility(View.GONE);
            // A new random opaque colour is picked at each bind, so the same sender's name changes
            // colour when its row is scrolled away and rebound.
            Random rnd = new Random();
            listviewholder.text_name.setTextColor(Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256)));
        }
    }

    public ChatMessage getItem(int pos) {
        // Throws IndexOutOfBoundsException for a position outside the list; RecyclerView asks only
        // for positions below getItemCount.
        return list.get(pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View group = inflater.inflate(R.layout.item_lorrevo_chats, parent, false);
        return new ChatViewHolder(group);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
