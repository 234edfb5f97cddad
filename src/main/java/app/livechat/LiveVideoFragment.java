/*
 * Runs one video page at a time: the constructor makes the newest fragment the one get() returns,
 * and onCreateView binds the views and touch listeners, adds the chat and goods-sheet child
 * fragments, then calls init(). init() clears the previous session and starts VideoInfoTask, whose
 * result fills the fields and AppState. It then starts either the YouTube player or the native
 * video view, loads the chats, opens the static socket only for a live video, and loads the goods
 * through ItemTask. Network calls all go through post() on AsyncTask background threads.
 * stopSession() is the single place that empties the two handlers, the goods list and the socket,
 * and both init() and finalize() rely on it.
 */
package app.livechat;

import android.app.AlertDialog;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import app.shop.adapter.GoodsItem;
import app.util.AppState;
import app.util.ImageLoadTask;
import app.util.Utilities;
import tw.com.velmedor.sdk.ActivityLorrevoPlayer;
import tw.com.velmedor.sdk.R;
import tw.com.velmedor.sdk.tool.CustomMediaController;
import tw.com.velmedor.sdk.tool.CustomVideoView;

/**
 * The player's page: the video (or YouTube) with its controls, the chat, goods sheet and report
 * panels over it, the room's socket, the goods tips, likes and shares. get() returns the latest page.
 */
public class LiveVideoFragment extends Fragment implements View.OnClickListener, CustomVideoView.VideoViewCallback {
    public String TAG = "LiveVideoFragment";
    /**
     * Overwritten by every constructor call, so it holds the most recently created fragment;
     * finalize() compares against it to skip stale pages.
     */
    public static LiveVideoFragment instance;
    /**
     * Static, so one socket is shared across pages: SocketTask assigns it, sendText reads it, and
     * stopSession disconnects it and sets it to null.
     */
    public static WebSocket socket;

    public ActivityLorrevoPlayer activity;
    public View rootView;
    public CustomVideoView video_ishow_view;
    public CustomMediaController mediaController;
    public YouTubePlayerView youTubePlayerView;
    public ViewFlipper viewFlipper;
    public View layout_main, layout_test, layout_goods_tip, layout_report, img_heart;
    public TextView text_test, text_host;

    public LiveChatFragment chatFragment;
    public ProductSheetFragment sheetFragment;
    public ReportFragment reportFragment;

    /**
     * Set only when vid_status is "live", and it decides whether a socket is opened at all.
     */
    public boolean liveStream = false;
    public boolean youtubeMode = false;
    public boolean autoPlay = true;
    public boolean socketConnected = false;
    /**
     * Set to true by stopSession before disconnecting and back to false when each SocketTask
     * starts, so a failure after a deliberate close schedules no reconnect.
     */
    public boolean socketClosed = false;
    public int time = 1;
    public String viewCount = "0";
    public String videoStatus = "";
    public String videoUrl = "";
    public String socketUrl = "";
    /**
     * resumeTime is in whole seconds: 12345678 ms gives 12345.
     */
    public long resumeTime, lastTime;
    /**
     * The last share count shown, reused when a share CountTask fails.
     */
    public int shareCount;
    /**
     * Filled by an ItemTask with no item id and emptied by stopSession.
     */
    public ArrayList<GoodsItem> items = new ArrayList<>();

    /**
     * Both handlers run on the main thread; liveHandler carries only socket reconnects, so
     * stopSession can drop them apart from the rest.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public Handler liveHandler = new Handler(Looper.getMainLooper());
    public UiHandler uiHandler;
    public Runnable reconnectRunnable = new ReconnectRunnable(this);
    public Runnable refreshRunnable = new ProgressUpdater(this);
    public SwipeGestureListener playerListener;
    public float sliderPosition, touchStartX, initialY;

    public LiveVideoFragment() {
        instance = this;
    }

    public static LiveVideoFragment get() { return instance; }
    /**
     * These static accessors let the helper listener and runnable classes reach the fragment's
     * fields; each setter returns the value it stored.
     */
    public static Runnable getReconnectRunnable(LiveVideoFragment f) { return f.reconnectRunnable; }
    public static Runnable getRefreshRunnable(LiveVideoFragment f) { return f.refreshRunnable; }
    public static boolean isYoutubeMode(LiveVideoFragment f) { return f.youtubeMode; }
    public static View getLayoutTest(LiveVideoFragment f) { return f.layout_test; }
    public static TextView getTextTest(LiveVideoFragment f) { return f.text_test; }
    public static SwipeGestureListener getPlayerListener(LiveVideoFragment f) { return f.playerListener; }
    public static float getSliderPosition(LiveVideoFragment f) { return f.sliderPosition; }
    public static float getTouchStartX(LiveVideoFragment f) { return f.touchStartX; }
    public static float setTouchStartX(LiveVideoFragment f, float x) { return f.touchStartX = x; }
    public static float getInitialY(LiveVideoFragment f) { return f.initialY; }
    public static float setInitialY(LiveVideoFragment f, float y) { return f.initialY = y; }

    /** Moves the sliding panel to x (0 shown, negative slid out to the left). */
    public static float setSliderPosition(LiveVideoFragment f, float x) {
        // Translation moves the panel without a new layout pass.
        f.layout_test.setTranslationX(x);
        return f.sliderPosition = x;
    }

    /** Tells that the video can't be played: retry makes the video view again, close leaves. */
    public static void showErrorDialog(LiveVideoFragment f, int messageId) {
        // Because the dialog can't be cancelled, the user has to pick retry or close.
        new AlertDialog.Builder(f.getActivity())
                .setMessage(messageId)
                .setCancelable(false)
                .setPositiveButton(R.string.retry, (dialog, which) -> f.uiHandler.sendEmptyMessage(999))
                .setNegativeButton(R.string.close, (dialog, which) -> f.activity.onBackPressed())
                .show();
    }

    /**
     * activity stays null until this runs, and onClick, handleBackPress and the error dialog all
     * use it.
     */
    public void attach(ActivityLorrevoPlayer activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.lorrevo_live_video, container, false);
        video_ishow_view = rootView.findViewById(R.id.video_ishow_view);
        mediaController = rootView.findViewById(R.id.media_controller);
        youTubePlayerView = rootView.findViewById(R.id.youtube_view);
        viewFlipper = rootView.findViewById(R.id.view_flipper);
        layout_main = rootView.findViewById(R.id.layout_main);
        layout_test = rootView.findViewById(R.id.layout_test);
        text_test = rootView.findViewById(R.id.text_test);
        text_host = rootView.findViewById(R.id.text_host);
        layout_goods_tip = rootView.findViewById(R.id.layout_goods_tip);
        layout_report = rootView.findViewById(R.id.layout_report);
        img_heart = rootView.findViewById(R.id.img_heart);

        uiHandler = new UiHandler(this);
        // The slide distance is set to one full screen width.
        AppState.slideDistance = AppState.screenWidth;
        playerListener = new SwipeGestureListener(this, getActivity());
        layout_test.setOnTouchListener(playerListener);
        video_ishow_view.setOnTouchListener(new TouchSwipeListener(this));
        layout_goods_tip.setOnClickListener(new HideOnClickListener(this));
        rootView.findViewById(R.id.image_close).setOnClickListener(this);
        text_host.setOnClickListener(this);

        chatFragment = new LiveChatFragment();
        chatFragment.setLiveRoom(this);
        sheetFragment = new ProductSheetFragment();
        sheetFragment.setLiveRoom(this);
        // commit() only queues the transaction; chatFragment is first used in
        // VideoInfoTask.onPostExecute, after the network call has finished.
        getChildFragmentManager().beginTransaction()
                .add(R.id.layout_chats, chatFragment)
                .add(R.id.layout_sheet, sheetFragment)
                .commit();
        init();
        return rootView;
    }

    /** Loads the video from the intent the player holds; called again for each new intent. */
    public void init() {
        // Clearing first keeps the previous video's timers, goods and socket from carrying over
        // into the new intent.
        stopSession();
        resumeTime = System.currentTimeMillis() / 1000L;
        // Playback seconds start from the stored position, so a resumed video counts on from where
        // it stopped.
        AppState.currentSecond = AppState.videoPosition;
        new VideoInfoTask().execute();
    }

    private void stopSession() {
        // A null token removes every pending callback and message.
        mainHandler.removeCallbacksAndMessages(null);
        liveHandler.removeCallbacksAndMessages(null);
        items.clear();
        if (socket != null) {
            // The flag must be set before disconnect() so that SocketTask's failure path sees it
            // and doesn't retry.
            socketClosed = true;
            socket.disconnect();
            socket = null;
        }
    }

    /** Plays videoUrl in the video view from AppState.videoPosition. */
    public void initVideoView() {
        // The listeners are in place before playVideo sets the path and seeks, so the first
        // prepare, completion or error is caught.
        video_ishow_view.setOnPreparedListener(new PreparedListener(this));
        video_ishow_view.setOnCompletionListener(new CompletionListener(this));
        video_ishow_view.setOnErrorListener(new ErrorListener(this));
        Utilities.playVideo(video_ishow_view, this, mediaController, videoUrl);
    }

    private void initYouTube() {
        // In YouTube mode vid_url holds the YouTube video id rather than a stream address.
        AppState.youtubeVideoId = videoUrl;
        AppState.startSecond = AppState.videoPosition;
        // The native view and its controls are hidden, and the loading view stays up while the
        // YouTube player starts.
        video_ishow_view.setVisibility(View.GONE);
        mediaController.setVisibility(View.GONE);
        youTubePlayerView.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.video_ishow_load).setVisibility(View.VISIBLE);
        youTubePlayerView.initialize(player -> player.addListener(new YouTubeListener(this, player)), true);
    }

    public void resumePlayback() {
        video_ishow_view.start();
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
        rootView.findViewById(R.id.video_ishow_load).setVisibility(View.VISIBLE);
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
        rootView.findViewById(R.id.video_ishow_load).setVisibility(View.GONE);
    }

    /** Leaves only the video showing, as in picture-in-picture. */
    public void hideMainLayout() {
        layout_main.setVisibility(View.GONE);
        layout_report.setVisibility(View.GONE);
        mediaController.hide();
    }

    /** Back to the page from the report. */
    public void showMainLayout() {
        layout_report.setVisibility(View.GONE);
        layout_main.setVisibility(View.VISIBLE);
    }

    /**
     * With pip, leaves for picture-in-picture (opening what AppState.pipItemId names) and
     * tells whether it did; without, shows the page again.
     */
    public boolean handleBackPress(boolean pip) {
        if (pip) return activity.enterPictureInPicture(rootView);
        // Leaving without picture-in-picture sets pipItemId to "0", whereas the host tap sets it
        // to "" before entering.
        AppState.pipItemId = "0";
        layout_main.setVisibility(View.VISIBLE);
        return false;
    }

    public void showGoodsTip(boolean show, String imageUrl, String title, String price, String originalPrice, String currency) {
        layout_goods_tip.setVisibility(show ? View.VISIBLE : View.GONE);
        // When hiding, the early return means the text arguments are never read.
        if (!show) return;
        ((TextView) rootView.findViewById(R.id.text_tip_title)).setText(title);
        ((TextView) rootView.findViewById(R.id.text_tip_price)).setText(currency + price);
        TextView preprice = rootView.findViewById(R.id.text_tip_preprice);
        // With price "100", originalPrice "120" and currency "$", this shows "$100" and a struck
        // "$120"; when the two prices are equal the struck field is empty.
        preprice.setText(price.equals(originalPrice) ? "" : currency + originalPrice);
        preprice.setPaintFlags(preprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        new ImageLoadTask((ImageView) rootView.findViewById(R.id.img_tip)).execute(imageUrl);
    }

    /** A heart rises and fades. */
    public void showHeartAnimation() {
        AnimationSet set = new AnimationSet(true);
        // The heart rises by half of AppState.halfScreenHeight, so 800 gives 400 px, and fades
        // over the same 1000 ms.
        set.addAnimation(new TranslateAnimation(0, 0, 0, -AppState.halfScreenHeight / 2f));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(1000);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) { img_heart.setVisibility(View.VISIBLE); }
            @Override public void onAnimationEnd(Animation animation) { img_heart.setVisibility(View.INVISIBLE); }
            @Override public void onAnimationRepeat(Animation animation) { }
        });
        img_heart.startAnimation(set);
    }

    /** Sends a message to the room over the socket. */
    public void sendText(String text) {
        // A message sent while the socket is missing or closed is dropped without notice.
        if (socket != null && socket.isOpen()) socket.sendText(text);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_product || id == R.id.image_comment) {
            // Product and comment taps are handed to the goods sheet, which owns those views.
            sheetFragment.onClick(v);
        } else if (id == R.id.image_dot3) {
            // The report fragment is created on the first tap and reused after that.
            if (reportFragment == null) {
                reportFragment = new ReportFragment();
                getChildFragmentManager().beginTransaction().add(R.id.layout_report, reportFragment).commit();
            }
            layout_main.setVisibility(View.GONE);
            layout_report.setVisibility(View.VISIBLE);
        } else if (id == R.id.layout_share) {
            Utilities.shareText(activity, AppState.shareLink);
            // The share count is posted as soon as the chooser opens; the user's choice is not
            // checked.
            new CountTask(R.string.api_app_vidshares).execute();
        } else if (id == R.id.layout_heart) {
            showHeartAnimation();
            new CountTask(R.string.api_app_vidlikes).execute();
        } else if (id == R.id.text_host) {
            // An empty pipItemId tells handleBackPress's picture-in-picture path to open the host
            // rather than an item.
            AppState.pipItemId = "";
            handleBackPress(true);
        } else if (id == R.id.image_close) {
            activity.onBackPressed();
        }
    }

    /**
     * Stops the page for good: the socket, the timers and the video. The collector calls this too,
     * once the page is no longer get(): then it does nothing.
     */
    @Override
    public void finalize() {
        // A page that has been replaced by a newer instance leaves the shared socket and state
        // alone.
        if (instance != this) return;
        stopSession();
        // The chat's poll loop runs on its own handler, which stopSession doesn't clear.
        if (chatFragment.uiHandler != null) chatFragment.uiHandler.removeCallbacks(chatFragment.pollRunnable);
        video_ishow_view.stopPlayback();
        youTubePlayerView.release();
    }

    /** Posts the form to an endpoint under the player's base URL and returns the JSON answer. */
    JSONObject post(String url, String... pairs) throws Exception {
        List<NameValuePair> params = new ArrayList<>();
        // pairs is read as key, value, key, value, so it must have an even length or the last key
        // throws.
        for (int i = 0; i < pairs.length; i += 2) params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
        // This blocks until the whole answer is read, so it is called only from doInBackground.
        String answer = EntityUtils.toString(FirebasePerfHttpClient.execute(new DefaultHttpClient(), httpPost).getEntity(), HTTP.UTF_8);
        Utilities.logError(TAG, url + " " + answer);
        // An answer that isn't JSON throws here, and each caller catches it and logs it.
        return new JSONObject(answer);
    }

    /** Loads the video's details, then starts its playback, chats, socket and goods. */
    public class VideoInfoTask extends AsyncTask<Void, Void, JSONObject> {
        @Override
        public JSONObject doInBackground(Void... voids) {
            try {
                JSONObject answer = post(AppState.LOCAL + getString(R.string.api_app_vidinfo),
                        "vid_id", AppState.videoId, "lang", AppState.language);
                // A false status and any exception both give null, which onPostExecute shows as
                // the fail-video dialog.
                return answer.getBoolean("status") ? answer.getJSONObject("data") : null;
            } catch (Exception e) {
                Utilities.logError(TAG, e.toString());
                return null;
            }
        }

        @Override
        public void onPostExecute(JSONObject video) {
            // A null activity means the fragment has been detached, so no view is touched.
            if (getActivity() == null) return;
            if (video == null) {
                showErrorDialog(LiveVideoFragment.this, R.string.videostatus_fail_video);
                return;
            }
            videoStatus = video.optString("vid_status");
            liveStream = videoStatus.equals("live");
            youtubeMode = video.optString("vid_plugin").equals("youtube");
            videoUrl = video.optString("vid_url");
            socketUrl = video.optString("vid_socket");
            AppState.hostUsername = video.optString("vid_username");
            AppState.streamOwnerName = video.optString("vid_nickname");
            AppState.followId = video.optString("follow_id");
            text_host.setText(AppState.streamOwnerName);
            text_test.setText(video.optString("vid_title"));
            chatFragment.setLikeCount(video.optInt("vid_likes"));
            // The share count is stored here so that a failed share CountTask can show it again.
            chatFragment.setShareCount(shareCount = video.optInt("vid_shares"));

            if (youtubeMode) initYouTube();
            else initVideoView();
            chatFragment.loadChats();
            // Only a live video opens a socket; replays get chats and goods only.
            if (liveStream) new SocketTask().execute();
            new ItemTask().execute();
            // The controls are shown after playback setup has started.
            mainHandler.post(new ShowControlsRunnable(LiveVideoFragment.this));
        }
    }

    /** Opens the room's socket; a failure retries through the reconnect runnable. */
    public class SocketTask extends AsyncTask<Void, Void, Void> {
        /**
         * This reference lets SocketEventListener, which receives the task, reach the fragment.
         */
        public final LiveVideoFragment fragment = LiveVideoFragment.this;

        @Override
        public Void doInBackground(Void... voids) {
            try {
                socketClosed = false;
                // The connection times out after 5000 ms.
                socket = new WebSocketFactory().createSocket(socketUrl, 5000);
                socket.addListener(new SocketEventListener(this));
                socket.connect();
            } catch (Exception e) {
                Utilities.logError("ws", e.toString());
                // The retry runs after one second on liveHandler, where stopSession can cancel it.
                if (!socketClosed) liveHandler.postDelayed(reconnectRunnable, 1000);
            }
            return null;
        }
    }

    /**
     * Loads the video's goods. With an item id, shows that item's tip at once (the host pushed
     * it); without, keeps them all for the tips shown at their second.
     */
    public class ItemTask extends AsyncTask<String, Void, ArrayList<GoodsItem>> {
        public String itemId = "";

        @Override
        public ArrayList<GoodsItem> doInBackground(String... ids) {
            ArrayList<GoodsItem> found = new ArrayList<>();
            // An item id passed to execute() switches the task into pushed-item mode.
            if (ids.length > 0) itemId = ids[0];
            try {
                JSONObject answer = post(AppState.LOCAL + getString(R.string.api_app_vidShopItems),
                        "vid_id", AppState.videoId, "vid_plugin", AppState.videoPlugin, "lang", AppState.language);
                JSONArray array = answer.getJSONArray("items");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    // A missing field throws out of the loop, so the items read before it are
                    // still returned.
                    GoodsItem goodsItem = new GoodsItem(item.getString("viditem_user_id"), item.getString("viditem_item_id"),
                            item.getString("viditem_starttime"), item.getString("viditem_endtime"), item.getString("viditem_push"),
                            item.getString("item_title"), item.getString("item_special_price"), item.getString("item_taxprice"),
                            item.getString("image_1"));
                    // optString gives "" when no currency symbol is sent, so prices then show
                    // without one.
                    goodsItem.currency = item.optString("local_currency_symbol");
                    if (itemId.isEmpty() || itemId.equals(goodsItem.itemId)) found.add(goodsItem);
                }
            } catch (Exception e) {
                Utilities.logError(TAG, e.toString());
            }
            return found;
        }

        @Override
        public void onPostExecute(ArrayList<GoodsItem> found) {
            // A pushed item only shows its tip and leaves items alone; if no item matches, nothing
            // is shown.
            if (!itemId.isEmpty()) {
                for (GoodsItem item : found)
                    showGoodsTip(true, item.imageUrl, item.itemTitle, item.price, item.originalPrice, item.currency);
                return;
            }
            // The list is replaced as a whole, and the tip count and product badge are updated to
            // the same size.
            items.clear();
            items.addAll(found);
            AppState.goodsTipCount = found.size();
            chatFragment.setProductCount(found.size());
            // refreshRunnable starts from the new list to show each tip at its second.
            mainHandler.post(refreshRunnable);
        }
    }

    /** Adds a like or a share on the server and shows the new count. */
    public class CountTask extends AsyncTask<Void, Void, Integer> {
        /**
         * The endpoint's string resource id, which also picks whether likes or shares are updated.
         */
        public final int api;

        public CountTask(int api) {
            this.api = api;
        }

        @Override
        public Integer doInBackground(Void... voids) {
            try {
                return post(AppState.LOCAL + getString(api), "vid_id", AppState.videoId,
                        "userhashcode", AppState.userHashcode, "lang", AppState.language).getInt("count");
            } catch (Exception e) {
                Utilities.logError(TAG, e.toString());
                // null marks a failure, and onPostExecute replaces it with the current count.
                return null;
            }
        }

        @Override
        public void onPostExecute(Integer count) {
            // A failed like falls back to AppState.likeCount and a failed share to the stored
            // shareCount.
            if (api == R.string.api_app_vidlikes) chatFragment.setLikeCount(count != null ? count : AppState.likeCount);
            else chatFragment.setShareCount(shareCount = count != null ? count : shareCount);
        }
    }
}
