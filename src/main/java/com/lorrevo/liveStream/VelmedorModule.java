/*
 * Bridges React Native JS to an SDK player activity, registered as LiveStreaming. open starts
 * ActivityLorrevoPlayer with the video and user details plus a broadcast action name. The player
 * reports back by broadcasting that action with a JSON "data" extra, which the receiver parses
 * into an SDKEvent and re-emits as JS device events. addItemToCartResult sends the outcome of a
 * JS-side add-to-cart back into the player as JSON. The vidId and isVideoPlaying fields are shared
 * between open and the receiver.
 */
package com.lorrevo.liveStream;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.google.gson.Gson;
import com.lorrevo.R;
import com.lorrevo.model.AddToCartResponse;
import com.lorrevo.model.SDKEvent;

import tw.com.velmedor.sdk.ActivityLorrevoPlayer;

public class VelmedorModule extends ReactContextBaseJavaModule {
    private String TAG = getClass().getSimpleName();
    /**
     * The player receives this string as its "action" extra, and the receiver registered in the
     * constructor listens for the same string, so the two must match.
     */
    private String action = "simple.broadcast.action";
    private String vidId = ""; //close handling
    /**
     * Only a GoProfilePageFromLiveStream event sets this true, and only a close event sets it
     * false; open checks it when requireVideoPlaying is true.
     */
    private boolean isVideoPlaying = false;


    public VelmedorModule(ReactApplicationContext reactContext) {
        super(reactContext);
        IntentFilter filter = new IntentFilter(action);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within the app.
        ContextCompat.registerReceiver(reactContext, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @ReactMethod
    public void sayHi(Callback errorCallback, Callback successCallback) {
        try {
            System.out.println("Greetings from Java");
            successCallback.invoke("Callback : Greetings from Java");
        } catch (IllegalViewOperationException e) {
            errorCallback.invoke(e.getMessage());
        }
    }

    @Override
    public String getName() {
        return "LiveStreaming";
    }

    /**
     * The React context is torn down (a reload makes a new module), so the receiver goes with it.
     */
    @Override
    public void invalidate() {
        getReactApplicationContext().unregisterReceiver(broadcastReceiver);
        super.invalidate();
    }

    @ReactMethod
    void open(String vidId, String user_hashcode, String nickname, String sharelink, String language, String local,
              final boolean requireVideoPlaying) {

        // JS can ask to reopen the player only when a profile jump left it marked as playing; with
        // requireVideoPlaying false, the call always opens it.
        if (requireVideoPlaying && !isVideoPlaying)
            return;

        ReactApplicationContext context = getReactApplicationContext();
        Intent it = new Intent(context, ActivityLorrevoPlayer.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Remembered so that a later close event can report which video was closed.
        this.vidId = vidId;
        it.putExtra("vid_id", vidId);
        it.putExtra("user_hashcode", user_hashcode);
        it.putExtra("nickname", nickname);
        it.putExtra("sharelink", sharelink);
        // api/ is appended directly, so local has to end with a path separator for the result to
        // be a valid base path.
        it.putExtra("LOCAL",local+"api/");
        Log.e(TAG, "vidId: "+vidId );
        Log.e(TAG, "user_hashcode: "+user_hashcode );
        Log.e(TAG, "nickName: "+nickname );
        Log.e(TAG, "sharelink: "+sharelink );


        it.putExtra("action", action);


        // Any tag containing en, such as en-US, becomes en, id-ID becomes id, and other tags pass
        // through unchanged; a null language throws here.
        if(language.contains("en")){
            language="en";
        }
        if("id-ID".equals(language)){
            language="id";
        }
        ActivityLorrevoPlayer.setLanguage(language, language);
        context.startActivity(it);
    }

    @ReactMethod
    public void addItemToCartResult(boolean isSuccess, String userHashCode, String itemId, String productCode, String videoId, String qty, String enterTime, String addcartTime, String vidStatus, String follow_id) {
        ReactApplicationContext context = getReactApplicationContext();

        // The status and both message fields come from the same success or fail branch, and the
        // two message strings are identical.
        AddToCartResponse addToCartResponse = new AddToCartResponse(
                isSuccess ? "success" :  "fail",
                isSuccess ? context.getString(R.string.add_success) :  context.getString(R.string.add_fail),
                isSuccess ? context.getString(R.string.add_success) :  context.getString(R.string.add_fail),
                userHashCode,
                itemId,
                productCode,
                videoId,
                qty,
                enterTime,
                addcartTime,
                vidStatus,
                follow_id
        );

        ActivityLorrevoPlayer.addToCartPassed(new Gson().toJson(addToCartResponse));
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that carry no extras are ignored.
            if(intent == null || intent.getExtras() == null) return;

            String data = intent.getExtras().getString("data");
            Log.e(TAG, "data: " + data);

            ReactApplicationContext context2 = getReactApplicationContext();
            // Gson returns null for a null data string, and the getter calls below would then
            // throw.
            SDKEvent event = new Gson().fromJson(data, SDKEvent.class);

            WritableMap eventParam = Arguments.createMap();
            WritableMap params = Arguments.createMap();

            eventParam.putString("userHashCode", event.getUserHashCode());
            eventParam.putString("itemId", event.getItemId());
            eventParam.putString("productCode", event.getLorrevoId());
            eventParam.putString("videoId", event.getVideoId());
            // qty goes to JS as a number here, whereas addItemToCartResult takes it back from JS
            // as a string.
            eventParam.putInt("qty", event.getItemAmount());
            eventParam.putString("enterTime", event.getEnterTime());
            eventParam.putString("addcartTime", event.getAddcartTime());
            eventParam.putString("vidStatus", event.getVidStatus());

            params.putString("follow_id", event.getFollow_id());
            params.putString("videoId", event.getVideoId());
            // Switching on a null event_id throws, and event ids not listed here are ignored.
            switch (event.getEvent_id()) {
                case "addcart":
                    context2.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("addItemToCart", eventParam);
                    break;
                case "close":
                    isVideoPlaying = false;
                    context2.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("close", vidId);
                    break;
                case "GoProfilePageFromLiveStream":
                    isVideoPlaying = true;
                    context2.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("goToStreamerProfile", params);
                    break;
                case "product":
                    context2.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("goToPDP", event.getLorrevoId());
                    break;
                default:
                    break;
            }
        }
    };

}
