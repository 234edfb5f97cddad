/*
 * Extends the push listener service so that each incoming message is first handled by the parent
 * service and then, if allowed, reported back as an inbox impression. onMessageReceived builds
 * Hawk storage and asks isEnablePushTracking whether to report. If it may, postInboxUpdate builds
 * an encrypted request from stored values and the message's msgId and sends it asynchronously. The
 * check depends on applicationInForeground and on three values that other code stores in Hawk.
 */
package com.lorrevo.pushNotification;

import android.app.ActivityManager;

import com.dieam.reactnativepushnotification.modules.RNPushNotificationListenerService;
import com.google.firebase.messaging.RemoteMessage;
import com.orhanobut.hawk.Hawk;
import com.lorrevo.api.EncryptedObject;
import com.lorrevo.api.EncryptedResponse;
import com.lorrevo.api.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushNotificationService extends RNPushNotificationListenerService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
      super.onMessageReceived(message);
        // Hawk must be built before any Hawk.get below, so this runs on every message ahead of the
        // tracking check.
        Hawk.init(this).build();

        if(isEnablePushTracking()){
          postInboxUpdate(message);
        }
    }

    /**
     * Check whether is enable push tracking.
     * @return true - in enable case.
     */
    private boolean isEnablePushTracking(){
      // Reports only while the app is not in the foreground and all three stored values are
      // non-empty; if any one is missing the method returns false and nothing is sent.
      if(applicationInForeground()||
        Hawk.get("inboxType","").equals("")||
        Hawk.get("x-device-id", "").equals("")||
        Hawk.get("domain","").equals("")){
        return false;
      }
      return true;
    }

    private void postInboxUpdate(RemoteMessage message){
      EncryptedObject encryptedObject = new EncryptedObject();
      encryptedObject.addParam("inboxType",Hawk.get("inboxType",""));

      ArrayList<String> msgIds = new ArrayList<>();
      // Exactly one id is sent per message; if the data payload has no msgId key, the list holds a
      // single null.
      msgIds.add(message.getData().get("msgId"));
      encryptedObject.addParam("msgIds",msgIds);
      encryptedObject.addParam("status","IMPRESSION");

      Call<EncryptedResponse> call = RetrofitClient.INSTANCE.getMtelApiService().postInboxUpdate(encryptedObject.getEncryptedIV(),encryptedObject.getEncryptedRequestBody());
      // The call runs asynchronously and both callbacks ignore the outcome, so a failed update is
      // neither retried nor surfaced.
      call.enqueue(new Callback<EncryptedResponse>() {
        @Override
        public void onResponse(Call<EncryptedResponse> call, Response<EncryptedResponse> response) {

        }

        @Override
        public void onFailure(Call<EncryptedResponse> call, Throwable t) {

        }
      });
    }

    private boolean isAppInBackground(){
      ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
      boolean isInBackground = false;
      List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
      if(appProcesses != null){
        for(ActivityManager.RunningAppProcessInfo appProcess : appProcesses){
          if (appProcess.processName.equals(getPackageName())) {
            if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
              isInBackground = true;
            }
            else {
              isInBackground = false;
            }
            break;
          }
        }
      }
      return isInBackground;
    }
    private boolean applicationInForeground() {
      ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
      List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
      boolean isActivityFound = false;

      // Only the first entry of the running-process list is examined: the result is true only when
      // that entry is this package and has foreground importance, and false in every other case.
      if (appProcesses.get(0).processName
        .equalsIgnoreCase(getPackageName()) && appProcesses.get(0).importance ==
        ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
        isActivityFound = true;
      }
      return isActivityFound;
    }
}
