/*
 * Drives a sheet over a live video that lists either the video's goods or its comments in one
 * RecyclerView, and posts comments and cart inserts to the server. onClick and openItem route into
 * showSheet, which shows or hides the sheet and starts VidShopItemsTask or CommentsLoadTask. Those
 * tasks fill AppState.goodsItems or AppState.commentItems in onPostExecute, then call showGoods or
 * showComments to swap the adapter and touch listener. onCreateView runs init before returning the
 * view, and init sets activity, recyclerview and text_sheet, which the later calls read. Most data
 * is shared through static AppState fields, and the constructor publishes the newest instance for
 * get.
 */
package app.livechat;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.shop.adapter.CommentAdapter;
import app.shop.adapter.CommentItem;
import app.shop.adapter.GoodsAdapter;
import app.shop.adapter.GoodsItem;
import app.util.AppState;
import app.util.InstanceHolder;
import app.util.RecyclerTouchListener;
import app.util.Utilities;
import tw.com.velmedor.sdk.R;
import tw.com.velmedor.sdk.tool.VerticalViewPager;

public class ProductSheetFragment extends Fragment implements
        View.OnClickListener {

    /**
     * Every constructor call overwrites this, so it holds the most recently constructed fragment,
     * which get returns.
     */
    public static ProductSheetFragment instance;
    public String TAG = "d";
    /**
     * One RecyclerView is shared by both lists; showGoods and showComments each replace its layout
     * manager, adapter and touch listener.
     */
    public RecyclerView recyclerview;
    public View rootView = null;
    public Activity activity;
    /**
     * Header text of the sheet: showGoods writes the item count, and the comment branch of
     * showSheet writes the comment title.
     */
    public TextView text_sheet;
    /**
     * Comment input; showSheet hides it for goods and clears and shows it for comments.
     */
    public EditText edit_sheet;
    public View separator;
    /**
     * Chooses how showSheet toggles the sheet: true flips R.id.root and moves the separator; false
     * slides R.id.bottomSheetLayout with a 250 ms transition. init also looks up separator only
     * when this is true.
     */
    public boolean bottomSheetMode = true;
    /**
     * True while a goods or comment sheet is open; updateItemCount drops amounts while it is
     * false.
     */
    public boolean sheetVisible = false;
    /**
     * Null until the first successful goods load; updateItemCount casts it to GoodsAdapter.
     */
    public RecyclerView.Adapter goodsAdapter;
    /**
     * Doubles as a flag: showGoods sets it to null, so the next showComments rebuilds the comment
     * adapter and listener instead of only updating the count.
     */
    public RecyclerView.Adapter commentAdapter;
    /**
     * Also cleared when a PostCommentTask is built, not only by CommentsLoadTask.
     */
    public boolean commentsLoaded = false;
    /**
     * Must be set through setLiveRoom before addToCart or openItem, which read its times, status
     * and back handling.
     */
    public LiveVideoFragment liveRoom = null;
    /**
     * Set only by addToCart; the fallback branch of AddToCartTask reads it on the background
     * thread.
     */
    public GoodsItem selectedItem = null;
    /**
     * Kept so that each list switch can remove the previous listener before adding the new one,
     * leaving one item listener on the RecyclerView.
     */
    public RecyclerTouchListener touchListener = null;

    public static ProductSheetFragment get() {
        return instance;
    }

    /**
     * Runs again on each construction, including when the system recreates the fragment, and
     * replaces the static instance.
     */
    public ProductSheetFragment() {
        instance = this;
    }

    /**
     * Shows AppState.commentItems as comments. The layout manager, adapter and touch listener are
     * created only while commentAdapter is null; later calls only update the count and scroll.
     * Does nothing before init has set the activity.
     */
    public void showComments() {
        if (activity == null)
            return;

        if (commentAdapter == null) {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
            recyclerview.setLayoutManager(layoutManager);
            commentAdapter = new CommentAdapter(AppState.commentItems, activity);
            recyclerview.setAdapter(commentAdapter);
            recyclerview.removeOnItemTouchListener(touchListener);
            touchListener = new RecyclerTouchListener(activity, new CommentItemListener(this));
            recyclerview.addOnItemTouchListener(touchListener);
        }

        // The count comes from the list just shown, so it matches what the comment sheet displays.
        LiveChatFragment.get().setCommentCount(AppState.commentItems.size());
        // Scrolls to the last index, the newest comment; with 5 comments that is position 4, and
        // with none it passes -1.
        recyclerview.scrollToPosition(AppState.commentItems.size() - 1);
    }

    /**
     * Switches the shared RecyclerView to goods: a new layout manager, a fresh GoodsAdapter over
     * AppState.goodsItems and a GoodsItemListener replace the previous ones, then text_sheet shows
     * the item count. Does nothing before init has set the activity.
     */
    public void showGoods() {
        if (activity == null)
            return;

        // The view now holds the goods adapter, so the next showComments must build a new comment
        // adapter rather than reuse the old one.
        commentAdapter = null;
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerview.setLayoutManager(layoutManager);
        goodsAdapter = new GoodsAdapter(AppState.goodsItems, activity);
        recyclerview.setAdapter(goodsAdapter);
        recyclerview.removeOnItemTouchListener(touchListener);
        touchListener = new RecyclerTouchListener(activity, new GoodsItemListener(this));
        recyclerview.addOnItemTouchListener(touchListener);

        // Math.max keeps the count at or above 0; with 3 goods the items string resource is
        // formatted with 3.
        int size = Math.max(0, AppState.goodsItems.size());
        text_sheet.setText(activity.getString(R.string.items, size));
    }

    /**
     * Takes the item at pos in AppState.goodsItems as selectedItem, so pos must lie within the
     * current goods list. It broadcasts the event as JSON, then posts the insert.
     */
    public void addToCart(int pos, final ImageView view) {

        selectedItem = AppState.goodsItems.get(pos);

        JSONObject jObject = null;
        try {
            // lastTime is stamped in whole seconds before the JSON is built, so addcartTime
            // carries it; 12,345,678 ms gives 12,345.
            liveRoom.lastTime = System.currentTimeMillis() / 1000L;
            jObject = new JSONObject();
            // On a fresh object accumulate stores each key once, so these behave as plain puts.
            jObject.accumulate("event_id", "addcart");
            jObject.accumulate("userhashcode", AppState.userHashcode);
            jObject.accumulate("itemId", selectedItem.itemId);
            jObject.accumulate("lorrevoId", selectedItem.shopId);
            jObject.accumulate("videoId", AppState.videoId);
            jObject.accumulate("itemAmount", selectedItem.count);
            jObject.accumulate("enterTime", liveRoom.resumeTime);
            jObject.accumulate("addcartTime", liveRoom.lastTime);
            jObject.accumulate("vidStatus", liveRoom.videoStatus);

            Utilities.logError(TAG, "jObject=" + jObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The broadcast carries jObject, while the post below builds its own form and does not
        // reuse it.
        Utilities.broadcastData(jObject.toString());
        // Null makes the task build its form from selectedItem and liveRoom rather than from
        // JSON.
        new AddToCartTask(null).execute();
    }

    /**
     * Reads itemAmount from a JSON string and passes it to the goods adapter as the selected
     * count; {"itemAmount":"2"} leads to updateSelectedCount(2). Bad JSON or a missing key leaves
     * count empty, so nothing changes, and the update is also dropped while the sheet is hidden.
     */
    public void updateItemCount(String content) {

        String count = "";
        try {
            JSONObject jsonObject = new JSONObject(content);
            count = jsonObject.getString("itemAmount");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!count.isEmpty() && sheetVisible)
            ((GoodsAdapter) goodsAdapter).updateSelectedCount(Integer.valueOf(count));
    }

    /**
     * An empty sheetId closes the sheet and re-enables VerticalViewPager scrolling; any non-empty
     * id opens it, disables scrolling and starts the matching load.
     */
    public void showSheet(String sheetId) {
        sheetVisible = !sheetId.isEmpty();

        if (bottomSheetMode) {
            View view = rootView.findViewById(R.id.root);
            view.setVisibility(sheetVisible ? View.VISIBLE : View.GONE);
            VerticalViewPager.setScrollEnabled(!sheetVisible);

            if (sheetVisible) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) separator.getLayoutParams();
                // Places the separator a tenth of halfScreenHeight from the top; on a 1920-pixel
                // display halfScreenHeight is 960 and topMargin is 96.
                params.topMargin = (int) (AppState.halfScreenHeight / 10f);
                separator.setLayoutParams(params);
            }
        } else {
            View view = rootView.findViewById(R.id.bottomSheetLayout);
            ViewGroup viewGroupContainer = rootView.findViewById(R.id.layout_one);
            Transition transition = new Slide(Gravity.BOTTOM);
            transition.setDuration(250);
            transition.addTarget(R.id.bottomSheetLayout);
            // beginDelayedTransition must run before the visibility change below, so that change
            // is animated as a slide from the bottom over 250 ms.
            TransitionManager.beginDelayedTransition(viewGroupContainer, transition);
            view.setVisibility(sheetVisible ? View.VISIBLE : View.GONE);
        }

        // Closing stops here, leaving the views, adapters and any running tasks as they are.
        if (!sheetVisible) {
            VerticalViewPager.setScrollEnabled(true);
            return;
        }

        VerticalViewPager.setScrollEnabled(false);
        // Both views are looked up again on each open.
        text_sheet = rootView.findViewById(R.id.text_sheet);
        edit_sheet = rootView.findViewById(R.id.edit_sheet);

        // Exact match: only "goods" opens the goods list; "comment" or any other non-empty id
        // opens comments.
        if (sheetId.equals("goods")) {
            edit_sheet.setVisibility(View.GONE);
            // The goods header is written by showGoods once the task succeeds; until then
            // text_sheet keeps its previous text.
            new VidShopItemsTask(activity, AppState.videoId, AppState.videoPlugin).execute();
        } else {
            text_sheet.setText(R.string.comment);
            edit_sheet.setVisibility(View.VISIBLE);
            edit_sheet.setText("");
            // Each opening of the comment sheet starts a fresh load, which replaces
            // AppState.commentItems when it finishes.
            new CommentsLoadTask().execute();

            // setOnEditorActionListener keeps a single listener, so each opening replaces the
            // previous one instead of adding another.
            edit_sheet.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    Log.i(TAG, "Here you can write the code");
                    String content = edit_sheet.getText().toString();
                    // Empty input is consumed without a post; the field is cleared only after a
                    // successful post, in PostCommentTask.onPostExecute.
                    if (!content.isEmpty())
                        new PostCommentTask(content).execute();

                    return true;
                }
                return false;
            });
        }
    }

    /**
     * Records the item to open and closes the sheet when liveRoom.handleBackPress(true) returns
     * true. liveRoom must be set before this is called.
     */
    public void openItem(String itemId) {
        AppState.pipItemId = itemId;

        if (liveRoom.handleBackPress(true)) {
            sheetVisible = false;
            // An empty id hides the sheet views and turns pager scrolling back on.
            showSheet("");
        }
    }


    /**
     * Binds the fragment to its activity and views, stores the screen size in AppState and starts
     * CommentCountTask. Most other methods read activity, recyclerview or text_sheet set here, so
     * onCreateView calls this before returning the view.
     */
    public void init() {

        activity = getActivity();
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        // The key listener consumes only the back key's down event; the up event and all other
        // keys return false and pass on.
        rootView.setOnKeyListener((v, keyCode, event) ->
                event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK);

        if (bottomSheetMode) {
            // The separator is looked up only in bottom sheet mode, the only mode in which
            // showSheet moves it.
            separator = rootView.findViewById(R.id.separator);
        }

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        // Integer halving: a 1081-pixel height stores 540.
        AppState.halfScreenHeight = height / 2;
        AppState.screenWidth = width;

        text_sheet = rootView.findViewById(R.id.text_sheet);
        recyclerview = rootView.findViewById(R.id.recyclerview);
        // Only the close button is wired to onClick here.
        rootView.findViewById(R.id.image_close_goods).setOnClickListener(this);
        InstanceHolder.instance = null;
        // The comment count is fetched on every view creation, whether or not the comment sheet is
        // ever opened.
        new CommentCountTask().execute();
    }

    public void setLiveRoom(LiveVideoFragment info) {
        liveRoom = info;
    }

    /**
     * Maps the clicked view's id to a sheet id for showSheet: close gives an empty id, comment and
     * product give their sheets, and other ids are ignored.
     */
    @Override
    public void onClick(View view) {

        String sheetId;
        int id = view.getId();
        if (id == R.id.image_close_goods) {
            Utilities.logError(TAG, "image_close_goods");
            sheetId = "";
        } else if (id == R.id.image_comment) {
            sheetId = "comment";
        } else if (id == R.id.image_product) {
            sheetId = "goods";
        } else {
            return;
        }
        showSheet(sheetId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Utilities.logError(TAG, "onCreateView");
        // rootView is reused across calls; a later call detaches it from its old parent so it can
        // be returned again, since a view can have only one parent. init still runs on every call.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            rootView = inflater.inflate(R.layout.lorrevo_bottom_sheet, container, false);
        }

        init();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Posts an insert to the cart endpoint. With a JSON string the form comes from its fields;
     * with null it comes from selectedItem and liveRoom as they are when the task runs.
     */
    public class AddToCartTask extends AsyncTask<String, Void, String> {

        public String message = "";
        public JSONObject jsonObject = null;

        /**
         * Null skips parsing; invalid JSON is logged and also leaves jsonObject null, so the task
         * falls back to selectedItem and liveRoom.
         */
        public AddToCartTask(String recent) {

            if (recent == null)
                return;

            try {
                jsonObject = new JSONObject(recent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public String doInBackground(String... arg0) {

            Utilities.logError(TAG, "AddToCartsApi start");

            if (jsonObject != null)
                Utilities.logError(TAG, "jsonObject=" + jsonObject.toString());

            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // The URL is AppState.LOCAL followed by the api_app_cart_edit string resource.
                HttpPost httpPost = new HttpPost(AppState.LOCAL + ProductSheetFragment.this.getString(R.string.api_app_cart_edit));

                List<NameValuePair> nameValuePair;
                nameValuePair = new ArrayList<NameValuePair>();
                if (jsonObject != null) {
                    // These keys must match the ones addToCart accumulates, plus lorrevo_cart_id.
                    // A missing key throws here and no request is sent.
                    nameValuePair.add(new BasicNameValuePair("lorrevo_cart_id", jsonObject.getString("lorrevo_cart_id")));
                    nameValuePair.add(new BasicNameValuePair("lorrevo_item_id", jsonObject.getString("lorrevoId")));
                    nameValuePair.add(new BasicNameValuePair("type", "insert"));
                    nameValuePair.add(new BasicNameValuePair("item_id", jsonObject.getString("itemId")));
                    nameValuePair.add(new BasicNameValuePair("vid_id", jsonObject.getString("videoId")));
                    nameValuePair.add(new BasicNameValuePair("userhashcode", jsonObject.getString("userhashcode")));
                    nameValuePair.add(new BasicNameValuePair("amt", jsonObject.getString("itemAmount")));
                    nameValuePair.add(new BasicNameValuePair("entertime", jsonObject.getString("enterTime")));
                    nameValuePair.add(new BasicNameValuePair("vid_status", jsonObject.getString("vidStatus")));
                } else {
                    // The fallback sends an empty cart id.
                    nameValuePair.add(new BasicNameValuePair("lorrevo_cart_id", ""));
                    nameValuePair.add(new BasicNameValuePair("lorrevo_item_id", selectedItem.shopId));
                    nameValuePair.add(new BasicNameValuePair("type", "insert"));
                    nameValuePair.add(new BasicNameValuePair("item_id", selectedItem.itemId));
                    nameValuePair.add(new BasicNameValuePair("vid_id", AppState.videoId));
                    nameValuePair.add(new BasicNameValuePair("userhashcode", AppState.userHashcode));
                    // Numbers become strings by concatenation; a count of 2 is sent as amt=2.
                    nameValuePair.add(new BasicNameValuePair("amt", "" + selectedItem.count));
                    nameValuePair.add(new BasicNameValuePair("entertime", "" + liveRoom.resumeTime));
                    nameValuePair.add(new BasicNameValuePair("vid_status", liveRoom.videoStatus));
                }
                // device and lang are appended in both branches.
                nameValuePair.add(new BasicNameValuePair("device", "android"));
                nameValuePair.add(new BasicNameValuePair("lang", AppState.language));

                Utilities.logError("AddToCartsApi", ">>>> " + nameValuePair.toString());

                // encoding UTF-8 for special types
                UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8);
                httpPost.setEntity(formEntity);
                HttpResponse httpResponse = FirebasePerfHttpClient.execute(httpClient, httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();

                String strResponse = EntityUtils.toString(httpEntity, HTTP.UTF_8);
                Utilities.logError("AddToCartsApi", "<<<<" + strResponse);

                // Any failure from the request through reading message lands in the catch and is
                // only logged; onPostExecute does nothing, so the outcome shows only in the logs.
                JSONObject tmpObject = new JSONObject(strResponse);
                message = tmpObject.getString("message");
            } catch (Exception e) {
                Utilities.logDebug("InputStream", e.getLocalizedMessage());
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
        }
    }

    /**
     * Loads the video's goods into items on the background thread; onPostExecute puts them in
     * AppState.goodsItems and shows them only when statusOk is true.
     */
    public class VidShopItemsTask extends AsyncTask<String, Void, String> {

        public Activity activity;
        public String vidId;
        public String plugin;
        /**
         * Written on the background thread and read in onPostExecute; it stays false if the
         * request or parsing fails before the status is read.
         */
        public boolean statusOk;
        public List<GoodsItem> items = new ArrayList<>();

        public VidShopItemsTask(Activity activity, String vidId, String plugin) {
            this.activity = activity;
            this.vidId = vidId;
            this.plugin = plugin;
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public String doInBackground(String... arg0) {

            JSONObject tmpObject = null;
            try {
                Utilities.logError("VidShopItemsApi:", "start");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // The URL is built from the activity passed to the constructor and the
                // api_app_vidShopItems string resource.
                HttpPost httpPost = new HttpPost(AppState.LOCAL + activity.getString(R.string.api_app_vidShopItems));
                Utilities.logError(TAG, "url=" + httpPost.toString());
                List<NameValuePair> nameValuePair;
                nameValuePair = new ArrayList<NameValuePair>();
                nameValuePair.add(new BasicNameValuePair("vid_id", vidId));
                nameValuePair.add(new BasicNameValuePair("vid_plugin", plugin));
                nameValuePair.add(new BasicNameValuePair("lang", AppState.language));

                Log.e(TAG, "nameValuePair=" + nameValuePair.toString());
                // encoding UTF-8 for special types
                UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8);
                httpPost.setEntity(formEntity);
                HttpResponse httpResponse = FirebasePerfHttpClient.execute(httpClient, httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();

                String strResponse = EntityUtils.toString(httpEntity, HTTP.UTF_8);
                Utilities.logError("VidShopItemsApi:", strResponse);
                tmpObject = new JSONObject(strResponse);

                // videoItems is cleared even when the status is false; goodsItems is replaced
                // only after a true status.
                AppState.videoItems.clear();
                // A missing or unconvertible status throws into the catch with statusOk still
                // false, so the goods list is left unchanged.
                statusOk = tmpObject.getBoolean("status");
                if (statusOk != true)
                    return null;

                // If an item below lacks a required key, the catch ends the loop, but statusOk is
                // already true, so onPostExecute still shows the items parsed so far.
                AppState.shopItemCount = tmpObject.getJSONArray("items").length();
                for (int i = 0; i < AppState.shopItemCount; i++) {

                    JSONObject itemObject = tmpObject.getJSONArray("items").getJSONObject(i);
                    Utilities.logError(TAG, "tmpObject=" + itemObject.toString());
                    String vidUserId = itemObject.getString("viditem_user_id");
                    String vidItemId = itemObject.getString("viditem_item_id");
                    String vidStartTime = itemObject.getString("viditem_starttime");
                    String vidEndTime = itemObject.getString("viditem_endtime");
                    String vidPush = itemObject.getString("viditem_push");
                    String itemTitle = itemObject.getString("item_title");
                    String itemSpecialPrice = itemObject.getString("item_special_price");
                    String itemTaxPrice = itemObject.getString("item_taxprice");
                    String imagePath = itemObject.getString("image_1");
                    // Optional keys fall back to defaults: ratings to "0", badge and currency to
                    // empty strings; a badge sent as the text "null" also becomes empty.
                    String evaluates = itemObject.has("item_evaluates") ? itemObject.getString("item_evaluates") : "0";
                    String evaluatesNum = itemObject.has("item_evaluates_num") ? itemObject.getString("item_evaluates_num") : "0";

                    GoodsItem goodsItem = new GoodsItem(vidUserId, vidItemId, vidStartTime, vidEndTime, vidPush, itemTitle, itemSpecialPrice, itemTaxPrice, imagePath);
                    goodsItem.badge = itemObject.has("item_scores") ? itemObject.getString("item_scores") : "";
                    if (goodsItem.badge.equals("null"))
                        goodsItem.badge = "";

                    goodsItem.setRatingInfo(evaluates, evaluatesNum);
                    // lorrevo_id is required; it becomes shopId, which addToCart sends as
                    // lorrevoId and the fallback form as lorrevo_item_id.
                    goodsItem.shopId = itemObject.getString("lorrevo_id");
                    goodsItem.currency = "";
                    if (itemObject.has("local_currency_symbol")) {
                        goodsItem.currency = itemObject.getString("local_currency_symbol");
                    }
                    items.add(goodsItem);
                }

            } catch (Exception e) {
                Utilities.logDebug("InputStream", e.getLocalizedMessage());
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {

            // Only a true status replaces the list, so a failed load keeps the previous goods and
            // the previous adapter.
            if (statusOk) {
                AppState.goodsItems.clear();
                AppState.goodsItems.addAll(items);
                ProductSheetFragment.this.showGoods();
            }
        }
    }

    /**
     * Fetches the video's comments only to count them. onPostExecute always reports count to
     * LiveChatFragment, so a failed request or a false status reports 0.
     */
    public class CommentCountTask extends AsyncTask<String, Void, String> {

        public int count = 0;

        @Override
        public String doInBackground(String... arg0) {

            JSONObject tmpObject = null;
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // Same endpoint and form as CommentsLoadTask, with type set to get.
                HttpPost httpPost = new HttpPost(AppState.LOCAL + ProductSheetFragment.this.getString(R.string.api_app_vidcomments));

                List<NameValuePair> nameValuePair;
                nameValuePair = new ArrayList<NameValuePair>();
                nameValuePair.add(new BasicNameValuePair("type", "get"));
                nameValuePair.add(new BasicNameValuePair("vid_id", AppState.videoId));
                nameValuePair.add(new BasicNameValuePair("userhashcode", AppState.userHashcode));
                nameValuePair.add(new BasicNameValuePair("lang", AppState.language));

                // encoding UTF-8 for special types
                UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8);
                httpPost.setEntity(formEntity);
                HttpResponse httpResponse = FirebasePerfHttpClient.execute(httpClient, httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();

                String strResponse = EntityUtils.toString(httpEntity, HTTP.UTF_8);
                Utilities.logError("CommentsCountsApi", strResponse);
                tmpObject = new JSONObject(strResponse);

                boolean status = tmpObject.getBoolean("status");
                if (!status) {
                    return null;
                }
                // Only the length of data is used; its entries are not parsed.
                count = tmpObject.getJSONArray("data").length();
            } catch (Exception e) {
                Utilities.logDebug("InputStream", e.getLocalizedMessage());
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            LiveChatFragment.get().setCommentCount(count);
        }
    }

    /**
     * Reloads AppState.commentItems from the server: items is filled on the background thread and
     * takes the list's place in onPostExecute. commentsLoaded stays false from construction
     * until onPostExecute.
     */
    public class CommentsLoadTask extends AsyncTask<String, Void, String> {

        public List<CommentItem> items = new ArrayList<>();

        public CommentsLoadTask() {
            commentsLoaded = false;
        }

        @Override
        public String doInBackground(String... arg0) {

            JSONObject tmpObject = null;
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(AppState.LOCAL + ProductSheetFragment.this.getString(R.string.api_app_vidcomments));

                List<NameValuePair> nameValuePair;
                nameValuePair = new ArrayList<NameValuePair>();
                nameValuePair.add(new BasicNameValuePair("type", "get"));
                nameValuePair.add(new BasicNameValuePair("vid_id", AppState.videoId));
                nameValuePair.add(new BasicNameValuePair("userhashcode", AppState.userHashcode));
                nameValuePair.add(new BasicNameValuePair("lang", AppState.language));

                // encoding UTF-8 for special types
                UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8);
                httpPost.setEntity(formEntity);
                // A failed request or false status leaves items, and so the list, empty.
                HttpResponse httpResponse = FirebasePerfHttpClient.execute(httpClient, httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                String strResponse = EntityUtils.toString(httpEntity, HTTP.UTF_8);
                Utilities.logError("CommentsApi", strResponse);
                tmpObject = new JSONObject(strResponse);

                boolean status = tmpObject.getBoolean("status");
                if (!status) {
                    return null;
                }

                JSONArray jArray = tmpObject.getJSONArray("data");
                int count = jArray.length();
                if (count == 0) {
                    // onNoComments does nothing, so an empty data array leaves items empty and the
                    // list is cleared in onPostExecute.
                    onNoComments();
                    return null;
                }

                for (int i = 0; i < count; i++) {
                    tmpObject = jArray.getJSONObject(i);

                    String content = tmpObject.getString("comment_body");
                    String date = tmpObject.getString("comment_date");
                    String username = tmpObject.getString("comment_user_name");
                    // Only body, date and user name are kept; the first and fourth constructor
                    // arguments are empty strings.
                    items.add(new CommentItem("", content, date, "", username));
                }
            } catch (Exception e) {
                Utilities.logDebug("InputStream", e.getLocalizedMessage());
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            AppState.commentItems.clear();
            AppState.commentItems.addAll(items);
            // An existing adapter is notified first; showComments then creates one only when none
            // exists and updates the count and scroll position.
            if (commentAdapter != null)
                commentAdapter.notifyDataSetChanged();
            showComments();
            commentsLoaded = true;
        }

        public final void onNoComments() {
        }
    }

    /**
     * Posts content as a new comment under AppState.nickname. On success it clears the input and
     * reloads the comments; otherwise it shows the server's message as a toast.
     */
    public class PostCommentTask extends AsyncTask<String, Void, String> {

        public String content;
        public String status;
        public String message;

        public PostCommentTask(String content) {
            this.content = content;
            // On failure no reload follows, so commentsLoaded stays false until the next
            // CommentsLoadTask finishes.
            commentsLoaded = false;
        }

        @Override
        public String doInBackground(String... arg0) {

            JSONObject tmpObject = null;
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(AppState.LOCAL + ProductSheetFragment.this.getString(R.string.api_app_vidcomments));

                List<NameValuePair> nameValuePair;
                nameValuePair = new ArrayList<NameValuePair>();
                nameValuePair.add(new BasicNameValuePair("type", "add"));
                nameValuePair.add(new BasicNameValuePair("content", content));
                nameValuePair.add(new BasicNameValuePair("vid_id", AppState.videoId));
                nameValuePair.add(new BasicNameValuePair("username", AppState.nickname));
                nameValuePair.add(new BasicNameValuePair("userhashcode", AppState.userHashcode));
                nameValuePair.add(new BasicNameValuePair("lang", AppState.language));

                Utilities.logError("CommentsApi", nameValuePair.toString());
                // encoding UTF-8 for special types
                UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8);
                httpPost.setEntity(formEntity);
                HttpResponse httpResponse = FirebasePerfHttpClient.execute(httpClient, httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();

                String strResponse = EntityUtils.toString(httpEntity, HTTP.UTF_8);
                Utilities.logError("AddCommentsApi", strResponse);
                tmpObject = new JSONObject(strResponse);

                // status is read as a string; a JSON boolean true also passes, because getString
                // converts it to "true".
                status = tmpObject.getString("status");
                message = tmpObject.getString("message");
            } catch (Exception e) {
                Utilities.logDebug("InputStream", e.getLocalizedMessage());
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {

            // A request that throws leaves status null, which takes the toast branch.
            if ("true".equals(status)) {
                edit_sheet.setText("");
                new CommentsLoadTask().execute();
            } else {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
