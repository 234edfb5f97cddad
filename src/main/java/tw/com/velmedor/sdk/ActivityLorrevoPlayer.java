/*
 * Hosts a live-video player in a vertical pager and keeps its launch parameters in the shared
 * AppState. onCreate publishes the static instance, installs an SSL context and lays out the pager
 * with a single LiveVideoFragment. loadIntent then copies intent extras into AppState and fires a
 * background request that updates the video's view count. onNewIntent repeats loadIntent and
 * reinitialises the player. Entering picture-in-picture sends a broadcast chosen by
 * AppState.pipItemId, and the stopped flag decides whether leaving it finishes the activity.
 * Static entry points reach the live activity through instance, which is non-null only between
 * onCreate and onDestroy.
 */
package tw.com.velmedor.sdk;

import app.livechat.LiveVideoFragment;
import app.livechat.ProductSheetFragment;
import app.util.AppState;
import app.util.Utilities;

import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Rational;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import tw.com.velmedor.sdk.tool.VerticalViewPager;

public class ActivityLorrevoPlayer extends AppCompatActivity {

    public final String TAG = "ActivityLorrevoPlayer";

    /**
     * Set in onCreate and cleared in onDestroy, so get returns null when no player is alive;
     * callers such as addToCartPassed must check for that.
     */
    public static ActivityLorrevoPlayer get() { return instance; }
    public static ActivityLorrevoPlayer instance;

    public VerticalViewPager viewPager;     // 垂直滑頁容器。
    public PlayerPagerAdapter adapter;      // 頁面轉接器。

    public LiveVideoFragment playerController;  // 播放器 & 控制器。
    public int pageIndex = 0;               // 頁面索引。

    /**
     * Created on the first picture-in-picture entry and reused afterwards, so settings from
     * earlier entries stay on it.
     */
    public PictureInPictureParams.Builder pipParamsBuilder;

    public static Callback callback;
    public interface Callback {
        void onResult(String result);
    }

    public static void setCallback(Callback c) {
        callback = c;
    }

    /**
     * 儲存語系參數。
     * @param local1 語系
     * @param local2 第二語系
     */
    public static void setLanguage(String local1, String local2) {
        // attachBaseContext reads AppState.language when the activity is created, so a language
        // set afterwards only takes effect on the next creation.
        AppState.language = local1;
        AppState.language2 = local2;
        Log.e("ActivityLorrevoPlayer", "setLanguage="+AppState.language + ",lang2="+local2);
    }

    /**
     * Set by onStop and cleared by onRestart; on leaving picture-in-picture,
     * onPictureInPictureModeChanged uses it to choose between finishing and restoring the player.
     */
    public boolean stopped = false;

    /**
     * 載入 Intent。
     * @param intent
     */
    public final void loadIntent(Intent intent) {
        // Remember all params.
        AppState.activity = this;
        AppState.action = intent.getStringExtra("action");
        AppState.LOCAL = intent.getStringExtra("LOCAL");

        // A missing or empty base falls back to a fixed address.
        if (AppState.LOCAL==null || AppState.LOCAL.isEmpty()){
            AppState.LOCAL = "http://203.0.113.10/example/api/";
        }
        // LOCAL_30 must be derived before "app/" is appended: a base "B/" yields "B/app30/" and
        // "B/app/", whereas the other order would give "B/app/app30/".
        AppState.LOCAL_30 = AppState.LOCAL + "app30/";
        AppState.LOCAL +="app/";

        AppState.token = intent.getStringExtra("TOKEN");
        // Normalised to empty so the isEmpty check in the log below never meets null.
        if (AppState.token == null)  AppState.token = "";

        AppState.userHashcode = intent.getStringExtra("user_hashcode");
        if (AppState.userHashcode==null || AppState.userHashcode.isEmpty()){
            AppState.userHashcode="sampleuser2";
        }

        AppState.nickname = intent.getStringExtra("nickname");
        if (AppState.nickname==null || AppState.nickname.isEmpty()){
            AppState.nickname="samplenick008";
        }

        AppState.shareLink = intent.getStringExtra("sharelink");
        if (AppState.shareLink == null || AppState.shareLink.isEmpty())
            AppState.shareLink = "exampleshare";

        String vid = intent.getStringExtra("vid_id");
        if (vid == null) vid = "";
        // Compared before videoId is overwritten: reloading the same id keeps the saved position,
        // while a different or first id restarts it at 0.
        if (!vid.equals(AppState.videoId))
            AppState.videoPosition = 0;
        AppState.videoId = vid;
        AppState.videoPlugin = "1";
        AppState.videoLocation = intent.getStringExtra("vid_location");
        if (AppState.videoLocation == null) AppState.videoLocation = "";
        Utilities.logError(TAG, "LOCAL="+AppState.LOCAL);
        Utilities.logError(TAG, "LOCAL_30="+AppState.LOCAL_30);
        // Only whether a token exists is logged, never its value.
        Utilities.logError(TAG, "TOKEN="+(AppState.token.isEmpty() ? "" : "***"));
        Utilities.logError(TAG, "nickname="+AppState.nickname);
        Utilities.logError(TAG, "Video_Vid_Id="+AppState.videoId);
        Utilities.logError(TAG, "Video_Vid_Plugin="+AppState.videoPlugin);
        Utilities.logError(TAG, "vid_location="+AppState.videoLocation);
        Utilities.logError(TAG, "language="+AppState.language);
        // The offset resets on every load, unlike videoPosition.
        AppState.videoOffset = 0;

        // run api
        new UpdateVideoViewsTask().execute();
    }

    /**
     * 處理添加购物车。
     * @param json "{"status":"...","title":"..."}"
     */
    public void handleAddToCartResult(String json) {
        // Starts empty so that a parse failure or a missing key leaves no toast; status is read
        // before title, so a missing status also skips the toast.
        String title = "";
        try {
            JSONObject obj = new JSONObject(json);
            String status = obj.getString("status");
            title = obj.getString("title");  // re-set title
            // Only these three status strings count as success, and the whole JSON string is
            // passed on to update the item count.
            if (status.equals("success") || status.equals("true") || status.equals("1")) {
                ProductSheetFragment.get().updateItemCount(json);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        if (!title.isEmpty()) {
            // Copied to a final local because title is reassigned above and the lambda needs an
            // effectively final value; runOnUiThread lets callers on any thread show the toast.
            String finalTitle = title;
            runOnUiThread(() -> Toast.makeText(this, finalTitle, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * 進入小窗口。
     * @return 是否進入小窗口
     */
    public boolean enterPictureInPicture(View view) {
        if (view==null) {
            Utilities.logError(TAG, "error !! view = null");
            return false;
        }
        Utilities.logError(TAG, "item_id="+AppState.pipItemId);
        // pipItemId picks the broadcast below: empty means a profile jump carrying followId, "0"
        // means a plain minimize, and any other value names a product sent under both item_id and
        // lorrevo_id.
        if (AppState.pipItemId.isEmpty())
            Utilities.logError(TAG, "follow_id="+AppState.followId);
        // PictureInPictureParams needs API 26; older systems get a toast and a false result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (pipParamsBuilder == null)
                pipParamsBuilder = new PictureInPictureParams.Builder();

            // Aspect ratio of the view.
            int width = view.getWidth();
            int height = view.getHeight();
            // The ratio follows the view's current size, e.g. a 1080 by 607 view gives 1080/607.
            Rational aspectRatio = new Rational(width, height);
            pipParamsBuilder.setAspectRatio(aspectRatio).build();
            enterPictureInPictureMode(pipParamsBuilder.build());

            if (AppState.pipItemId.isEmpty())
                Utilities.broadcastJson("event_id","GoProfilePageFromLiveStream", "follow_id", AppState.followId);
            else if (AppState.pipItemId.equals("0"))
                Utilities.broadcastJson("event_id","minimize");
            else
                Utilities.broadcastJson("event_id","product", "item_id",AppState.pipItemId, "lorrevo_id", AppState.pipItemId);

            // Hidden once the mode switch is requested; onPictureInPictureModeChanged hides it
            // again when the mode actually changes.
            LiveVideoFragment.get().hideMainLayout();
            return true;
        }
        else {
            Toast.makeText(this, R.string.os_not_support, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // 舊版系統先取得資源。
            getResources();
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**@OVERRIDE
     * 附加基底 Context，有設定語系時套用語系。
     * @param newBase
     */
    @Override
    public void attachBaseContext(Context newBase) {
        Utilities.logError(TAG, "attachBaseContext");
        Context context = newBase;
        // The locale is applied only when a language was set; otherwise the base context passes
        // through unchanged.
        if (!AppState.language.isEmpty())
            context = Utilities.applyLocale(newBase);
        super.attachBaseContext(context);
    }

    /**
     * 初始化版面。
     */
    public void init() {
        // Must follow setContentView in onCreate, otherwise findViewById finds no pager.
        viewPager = findViewById(R.id.viewpager);
        initViewPager();
    }

    /**
     * 初始化頁面轉接器，設定初始播放器。
     */
    public void initViewPager() {
        // The pager holds exactly one page, the player, which is attached to this activity before
        // it is added.
        adapter = new PlayerPagerAdapter(getSupportFragmentManager());
        playerController = new LiveVideoFragment();
        playerController.attach(this);
        adapter.addFragment(playerController);
        viewPager.setAdapter(adapter);
    }

    /**
     * 頁面轉接器，包含可滑動之頁面。
     */
    public class PlayerPagerAdapter extends FragmentPagerAdapter {
        /**
         * Pages are served by position from this list and getCount is its size, so adding a
         * fragment adds a page.
         */
        public final List<Fragment> fragments = new ArrayList<>();

        public PlayerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void onBackPressed() {
        // The player is finalised before the default back handling runs.
        playerController.finalize();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Utilities.logError(TAG, "onConfigurationChanged");
    }

    /**
     * Intent 最初僅可讓系統呼叫一次。
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.logError(TAG, "onCreate");
        // Published first so that static calls arriving during setup already reach this activity.
        instance = this;

        // Installed before loadIntent starts its background request.
        installSslContext();
        setContentView(R.layout.activity_lorrevo_player);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Integer division, e.g. 1921 pixels gives 960.
        AppState.halfScreenHeight = displayMetrics.heightPixels/2;
        AppState.screenWidth = displayMetrics.widthPixels;

        init();
        // Intent parsing comes after init, so the pager and player already exist when parameters
        // are loaded.
        loadIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        // The close event goes out before teardown; clearing instance afterwards turns later
        // static calls into no-ops.
        Utilities.broadcastJson("event_id","close");
        super.onDestroy();
        instance = null;
        Utilities.logError(TAG, "毀滅了");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Utilities.logError(TAG, "onNewIntent");
        loadIntent(intent);
        // Reinitialises the existing player with the parameters just loaded, so loadIntent must
        // run first.
        if (playerController!=null) playerController.init();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean inPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(inPictureInPictureMode, newConfig);
        Utilities.logError(TAG, "onPictureInPictureModeChanged");

        if (inPictureInPictureMode) {
            playerController.hideMainLayout();
        }
        else {
            // Leaving picture-in-picture after onStop finishes the activity; otherwise the player
            // is restored through handleBackPress(false).
            if (stopped) {
                Utilities.logError(TAG, "onStopCalled");
                this.finish();
            }
            else
                playerController.handleBackPress(false);
        }
    }

    /**
     * 在重返畫面時呼叫。
     */
    @Override
    public void onRestart() {
        super.onRestart();
        Utilities.logError(TAG, "onRestart");
        stopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        Utilities.logError(TAG, "onStop");
        stopped = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Utilities.logError(TAG, "onWindowFocusChanged");
    }

    /**
     * 呼叫端傳入加入購物車之結果。
     * A result that comes after the player has closed is dropped.
     * @param args
     */
    public static void addToCartPassed(String args) {
        if (instance != null) instance.handleAddToCartResult(args);
    }

    /**
     * 設定預設 SSL 連線，使用系統憑證驗證。
     */
    public static void installSslContext() {
        try {
            // Null key and trust managers make the context use the platform defaults; the factory
            // only affects HttpsURLConnection connections opened afterwards.
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, null, new SecureRandom());

            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        }
        catch (Exception ex) {  }  // do nothing
    }

    /**
     * 存取更改影片瀏覽量用的資料。
     */
    class UpdateVideoViewsTask extends AsyncTask<Bitmap, Void, Void> {
        public String TAG = UpdateVideoViewsTask.class.getSimpleName();
        public boolean status = false;

        public UpdateVideoViewsTask() {
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public Void doInBackground(Bitmap... images) {
            // Sends vid_id and lang as a UTF-8 form POST to LOCAL_30 plus a path from resources,
            // reading AppState at run time after loadIntent has filled it. The reply is only
            // logged, and any exception is logged too, so nothing reaches the caller.
            status = false;
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("vid_id", AppState.videoId));
            params.add(new BasicNameValuePair("lang", AppState.language));
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost post = new HttpPost(AppState.LOCAL_30 + getResources().getString(R.string.api_app_updateVideoViews));
                post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                HttpResponse response = FirebasePerfHttpClient.execute(httpClient, post);
                String jsonText = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                Utilities.logError(TAG, "jsonText=" + jsonText);
            } catch (Exception e) {
                Utilities.logError(TAG, e.toString());
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
