/*
 * Displays goods as RecyclerView rows. Items whose itemType is "powered" use a separate layout
 * with no bound data, and every other item becomes a product card with price, stars, badge and a
 * quantity picker. Tapping buy or changing the quantity shows the picker and restarts a
 * three-second timer, after which the picker is hidden and ProductSheetFragment's addToCart runs
 * for that position. The last tapped card is remembered in selectedHolder, so updateSelectedCount
 * can later show the cart count on it from any thread. Photos load when a card attaches and are
 * cleared when it detaches.
 */
package app.shop.adapter;

import app.livechat.ProductSheetFragment;
import app.util.ImageLoadTask;
import app.util.Utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tw.com.velmedor.sdk.R;

/**
 * Adapts to goods list
 */
public class GoodsAdapter extends ContextAdapter {

    /**
     * This hides the base class TAG, so logs from this class use "d" rather than the class name.
     */
    public String TAG = "d";
    public List<GoodsItem> list;
    public int defaultViewType = 0;
    public int secondaryViewType = 1;
    public boolean showAvatar = true;
    public boolean showBadge = false;

    /**
     * This is the holder whose buy button was tapped last; it is set only in the buy click
     * listener and read by updateSelectedCount.
     */
    public GoodsViewHolder selectedHolder = null;
    public int selectedPosition = -1;

    public ProgressDialog progressDialog = null;
    public Handler handler = new Handler();

    public GoodsAdapter(List<GoodsItem> list, Activity activity)
    {
        this.list = list;
        context = activity.getApplicationContext();
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Items with itemType "powered" get view type 1, matching the layout choice in
        // onCreateViewHolder; any other string gives 0, and a null itemType throws.
        GoodsItem item = getItem(position);
        if(item.itemType.equals("powered"))
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    public void updateSelectedCount(final int num)
    {
        // Does nothing until a buy button has been tapped.
        if(selectedHolder == null)
        {
            return;
        }
        // The update is posted to the UI thread so callers on other threads can use it;
        // selectedHolder is read when the runnable runs, so a buy tap in between changes which
        // card gets the count.
        activity.runOnUiThread(()-> selectedHolder.showBuyCount(num));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class PoweredViewHolder extends RecyclerView.ViewHolder {
        public TextView infoText;
        public PoweredViewHolder(View itemView) {
            super(itemView);
            infoText = itemView.findViewById(R.id.text);
        }
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        public TextView text_name;
        public TextView text_price;
        public TextView text_preprice;
        public ImageView img_photo;
        public ImageView img_follow;
        public ImageView img_buy;
        public ViewGroup layout_goods;
        public TextView text_buy_count;
        public TextView img_buy_text;
        public ImageView img_buy_minus;
        public ImageView img_buy_plus;
        public ImageView[] starViews = new ImageView[5];
        public TextView starNumText;
        public TextView text_sharp_pink;
        public ViewGroup layout_num, layout_buy;
        /**
         * Created by the first showBuyPanel call and then reused, so a pending add-to-cart can be
         * cancelled.
         */
        public Handler handler;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            layout_goods = itemView.findViewById(R.id.layout_goods);
            text_name=itemView.findViewById(R.id.text_name);
            text_price=itemView.findViewById(R.id.text_price);
            text_preprice=itemView.findViewById(R.id.text_preprice);
            img_photo=itemView.findViewById(R.id.img_photo);
            img_follow=itemView.findViewById(R.id.img_follow);
            img_buy=itemView.findViewById(R.id.img_buy);
            layout_num = itemView.findViewById(R.id.layout_num);
            img_buy_minus = itemView.findViewById(R.id.img_buy_minus);
            img_buy_plus = itemView.findViewById(R.id.img_buy_plus);
            text_buy_count = itemView.findViewById(R.id.text_buy_count);
            img_buy_text = itemView.findViewById(R.id.img_buy_text);
            layout_buy = itemView.findViewById(R.id.layout_buy);
            starViews[0] = itemView.findViewById(R.id.img_star0);
            starViews[1] = itemView.findViewById(R.id.img_star1);
            starViews[2] = itemView.findViewById(R.id.img_star2);
            starViews[3] = itemView.findViewById(R.id.img_star3);
            starViews[4] = itemView.findViewById(R.id.img_star4);
            starNumText = itemView.findViewById(R.id.text_star_num);
            text_sharp_pink = itemView.findViewById(R.id.text_sharp_pink);
        }
        public void showBuyPanel(GoodsItem item, int position)
        {
            if(handler==null)
            {
                handler = new Handler(Looper.getMainLooper());
            }
            else
            {
                // Cancelling the pending runnable makes each tap restart the three-second wait:
                // taps at 0 s and 2 s lead to a single addToCart at 5 s.
                handler.removeCallbacksAndMessages(null);
            }
            // After three seconds with no further taps, the picker is swapped back for the buy
            // button and the cart add runs with the position captured at that tap.
            handler.postDelayed(()->{
                layout_num.setVisibility(View.GONE);
                layout_buy.setVisibility(View.VISIBLE);
                ProductSheetFragment.get().addToCart(position, img_buy);
            }, 3000);
            layout_num.setVisibility(View.VISIBLE);
            layout_buy.setVisibility(View.GONE);
            selectedPosition = position;
        }
        /**
         * Hides the picker and, for a positive count, swaps in the circled icon with the number on
         * it; a count of zero or less leaves the icon as it was.
         */
        public void showBuyCount(int num)
        {
            layout_num.setVisibility(View.GONE);
            if(num > 0)
            {
                img_buy.setImageResource(R.drawable.circle_border_black);
                img_buy_text.setVisibility(View.VISIBLE);
                img_buy_text.setText("" + (num));
            }
            layout_buy.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int pos = holder.getAdapterPosition();
        if(holder instanceof GoodsViewHolder) {

            new ImageLoadTask(((GoodsViewHolder)holder).img_photo).execute(getItem(pos).imageUrl);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if(holder instanceof GoodsViewHolder) {
            ((GoodsViewHolder) holder).img_photo.setImageResource(android.R.color.transparent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof PoweredViewHolder)
        {
            return;
        }
        GoodsItem item = getItem(position);
        GoodsViewHolder vh = (GoodsViewHolder) holder;
        vh.text_name.setText(item.itemTitle);
        // Currency and price are joined as strings, so "$" and "120" give "$120"; the empty
        // default currency shows the bare price.
        vh.text_price.setText(item.currency + item.price);
        vh.text_preprice.setText("");
        // The original price is shown struck through only when its text differs from price.
        if(!item.price.equals(item.originalPrice)) {
            vh.text_preprice.setText(item.currency + item.originalPrice);
            vh.text_preprice.setPaintFlags( Paint.STRIKE_THRU_TEXT_FLAG );
        }
        vh.img_photo.setOnClickListener(v -> {
            Utilities.logError(TAG, "item_id=" + item.itemId + ",shopco_id=" + item.shopId);
            // The item is opened by its shopId, not itemId; itemId is only logged.
            ProductSheetFragment.get().openItem(item.shopId);
        });
        vh.img_buy.setOnClickListener(v -> {

            selectedHolder = vh;
            vh.showBuyPanel(item, position);

        });
        vh.text_buy_count.setText("" + item.count);
        vh.img_buy_minus.setOnClickListener(v -> {
            int num = item.count - 1;
            // Keeps count at 1 or more: from 1, minus gives 0, which is ignored.
            if(num>0)
            {
                item.count = num;
                vh.text_buy_count.setText("" + item.count);
                vh.showBuyPanel(item, position);

            }

        });
        vh.img_buy_plus.setOnClickListener(v -> {
            int num = item.count + 1;
            // Caps count at 9: from 9, plus gives 10, which is ignored.
            if(num<10)
            {
                item.count = num;
                vh.text_buy_count.setText("" + item.count);
                vh.showBuyPanel(item, position);
            }

        });
        // rating must be an integer string, or parseInt throws NumberFormatException; "0" fills no
        // stars, "3" fills stars 0 to 2, and 5 or more fills all five.
        int num = Integer.parseInt(item.rating);
        for(int i = 0; i < vh.starViews.length; i++)
        {
            if(i < num)
            {
                vh.starViews[i].setImageResource(R.drawable.ic_star_selected);
            } else
            {
                vh.starViews[i].setImageResource(R.drawable.ic_star_default);
            }
        }
        vh.starNumText.setText("(" + item.reviewCount + ")");
        // An empty badge hides the pink label; visibility is set in both branches so recycled
        // cards do not keep a stale badge.
        if(item.badge.isEmpty())
        {
            vh.text_sharp_pink.setVisibility(View.GONE);
        }
        else
        {
            vh.text_sharp_pink.setVisibility(View.VISIBLE);
            vh.text_sharp_pink.setText(item.badge);
        }
    }

    public GoodsItem getItem(int pos) {
        return list.get(pos);
    }

    @Override
    public int getItemCount() {
        if(list==null)
        {
            return 0;
        }
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View group;
        GoodsViewHolder holder;
        // View type 1 comes from getItemViewType for "powered" items; any other value builds a
        // product card.
        if(viewType==1)
        {
            group = inflater.inflate(R.layout.item_lorrevo_powered, parent, false);
            return new PoweredViewHolder(group);
        }
        else
        {
            group = inflater.inflate(R.layout.item_lorrevo_goods, parent, false);
            holder = new GoodsViewHolder(group);
        }
        return holder;
    }
}
