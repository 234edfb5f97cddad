/*
 * Bridges the Queue-it waiting-room engine to React Native JavaScript. getQueueITEngine checks the
 * current activity, builds a QueueITEngine whose listener forwards outcomes to two JS callbacks,
 * and runs it on the UI thread. queueItIsUserInQueue later reads the queue state from the engine
 * kept in a field. The reactContext field is set in the constructor and may be replaced on each
 * getQueueITEngine call.
 */
package com.lorrevo.queueId;

import android.content.Context;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.queue_it.androidsdk.QueueITEngine;
import com.queue_it.androidsdk.QueueListener;
import com.queue_it.androidsdk.QueuePassedInfo;

@ReactModule(name = QueueItModule.NAME)
public class QueueItModule extends ReactContextBaseJavaModule {
  public static final String NAME = "QueueIt";
  /**
   * Replaced on every getQueueITEngine call that passes the checks; it is null until then, which
   * queueItIsUserInQueue reports as not in queue.
   */
  private QueueITEngine engine;

  private ReactApplicationContext reactContext;

  public QueueItModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  @ReactMethod
  private void log(String message) {
    System.out.println("****QueueIT log**** |   " + message);
  }

  @ReactMethod
  private void queueItIsUserInQueue(Callback callback) {
      if (this.engine == null) {
            callback.invoke(false);
          return;
      }

      boolean inQueue = this.engine.isInQueue();
      callback.invoke(inQueue);
  }

  @ReactMethod
  private void getQueueITEngine(String customerId, String eventId, String layoutName, String language, Callback queuePassedCallBack, Callback errorCallBack) {

    // When the stored context already has an activity with a connectivity service and a content
    // resolver, it is swapped for the module's own application context; otherwise it is left as is
    // and the next check decides.
    if(this.reactContext != null && this.reactContext.getCurrentActivity() != null &&
      this.reactContext.getCurrentActivity().getSystemService(Context.CONNECTIVITY_SERVICE) != null &&
      this.reactContext.getCurrentActivity().getContentResolver() != null
    ) {
        this.reactContext = getReactApplicationContext();
    }
    // Any missing piece aborts through errorCallBack without creating or running an engine, so an
    // engine from an earlier call stays in place.
    if(this.reactContext == null || this.reactContext.getCurrentActivity() == null ||
      this.reactContext.getCurrentActivity().getSystemService(Context.CONNECTIVITY_SERVICE) == null ||
      this.reactContext.getCurrentActivity().getContentResolver() == null
    ) {
         errorCallBack.invoke();
         return;
    }

      this.engine = new QueueITEngine(
              this.reactContext.getCurrentActivity(),
              customerId,
              eventId,
              layoutName,
              language,
                new QueueListener() {
                  @Override
                  protected void onQueuePassed (QueuePassedInfo queuePassedInfo){
                    queuePassedCallBack.invoke(queuePassedInfo.getQueueItToken());
                  }

                  @Override
                  protected void onQueueViewWillOpen () {
                    // The view-open case is reported as a device event with an empty string
                    // payload rather than through a callback.
                    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("notifyQueueViewWillOpen", "");
                  }

                  @Override
                  protected void onQueueDisabled () {
                    errorCallBack.invoke();
                  }

                  @Override
                  protected void onQueueItUnavailable () {
                    errorCallBack.invoke();
                  }

                  @Override
                  protected void onError (com.queue_it.androidsdk.Error error, String errorMessage) {
                    errorCallBack.invoke();
                  }
                });

      // run is posted to the UI thread, so getQueueITEngine returns before the engine starts; the
      // activity is read again at that moment, and any exception there goes to errorCallBack.
      UiThreadUtil.runOnUiThread(() -> {
        try {
          this.engine.run(this.reactContext.getCurrentActivity());
        } catch (Exception e) {
          e.printStackTrace();
          errorCallBack.invoke();
        }
      });
  }

  @Override
  public String getName() {
    return NAME;
  }
}
