/*
 * Exercises the PushNotification native module, built from the app's packages by Bridge, together
 * with PushNotificationService and MyForegroundService under Robolectric. The impression test
 * saves request headers through the module, feeds the service two pushes while the app process is
 * reported first foreground and then cached, and reads the request the local ApiServer received,
 * decrypting its IV header first and then its body with the server key. The service test checks
 * that startService starts the foreground service only while ActivityManager does not list it as
 * running, and that stopService stops that same service.
 */
package com.lorrevo.pushNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReadableMap;
import com.lorrevo.MyForegroundService;
import com.lorrevo.api.AES256Util;
import com.lorrevo.api.ConfigContent;
import com.lorrevo.testing.ApiServer;
import com.lorrevo.testing.Bridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Method;
import java.util.Collections;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * The shadow of this manager is where appIs() plants the process list and the service test
   * plants the running-service list.
   */
  private final ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

  @Test
  public void pushInBackgroundPostsTheEncryptedImpression() throws Exception {
    NativeModule module = new Bridge().module("PushNotification");
    // The server is shared by the whole test sandbox, so requests that earlier tests left queued
    // are discarded before this test's request is taken.
    ApiServer.drop();
    // The domain points the app's API client at the local server; the device id and inbox type
    // saved here are checked again in the request header and the decrypted body below.
    call(module, "saveHeader", JavaOnlyMap.of("x-device-id", "device-7", "inboxType", "PROMOTION", "domain", ApiServer.domain()));
    PushNotificationService service = Robolectric.buildService(PushNotificationService.class).create().get();

    // A push while the app is in the foreground is expected not to post: the first request taken
    // below must carry only msg-42.
    appIs(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
    service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msgId", "seen-in-app"));
    appIs(RunningAppProcessInfo.IMPORTANCE_CACHED);
    service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msgId", "msg-42"));

    // Waits up to ten seconds for the post; if none arrives, take() returns null and the test
    // fails at getPath().
    RecordedRequest request = ApiServer.take();
    assertEquals("/inbox/update", request.getPath());
    assertEquals("device-7", request.getHeader("X-Device-ID"));
    // The IV travels encrypted in its own header and is decrypted first, because the body cannot
    // be decrypted without it.
    String iv = AES256Util.Companion.decrypt(ConfigContent.Companion.getSERVER_KEY(), request.getHeader("X-Content-IV"));
    JSONObject impression = new JSONObject(
        AES256Util.Companion.decrypt(ConfigContent.Companion.getSERVER_KEY(), request.getBody().readUtf8(), iv));
    assertEquals("PROMOTION", impression.getString("inboxType"));
    assertEquals("[\"msg-42\"]", impression.getJSONArray("msgIds").toString());
    assertEquals("IMPRESSION", impression.getString("status"));
  }

  @Test
  public void foregroundServiceStartsOnceAndStops() throws Exception {
    NativeModule module = new Bridge().module("PushNotification");
    call(module, "startService");
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(MyForegroundService.class.getName(), started.getComponent().getClassName());

    // The service is built from the very intent the module sent, then created and started, so the
    // checks below read the notification it posted while doing so.
    ServiceController<MyForegroundService> service = Robolectric.buildService(MyForegroundService.class, started).create().startCommand(0, 1);
    assertEquals("Receiving notifications", shadowOf(shadowOf(service.get()).getLastForegroundNotification()).getContentText());
    assertFalse(shadowOf(service.get()).isForegroundStopped());

    ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
    running.service = started.getComponent();
    // Reports the started component as running, so the second startService call must start
    // nothing.
    shadowOf(activityManager).setServices(Collections.singletonList(running));
    call(module, "startService");
    assertNull(shadowOf(app).getNextStartedService());
    call(module, "stopService");
    assertEquals(started.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
  }

  /**
   * Makes the app's own process, matched by package name and this pid, the only running process,
   * at the given importance.
   */
  private void appIs(int importance) {
    RunningAppProcessInfo process = new RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
    process.importance = importance;
    shadowOf(activityManager).setProcesses(Collections.singletonList(process));
  }

  /** Calls a @ReactMethod as the bridge does (they are private here). */
  private static void call(NativeModule module, String name, Object... args) throws Exception {
    // With no arguments the no-parameter method is looked up; with any arguments, the one taking a
    // single ReadableMap is.
    Method method = args.length == 0 ? module.getClass().getDeclaredMethod(name)
        : module.getClass().getDeclaredMethod(name, ReadableMap.class);
    method.setAccessible(true);
    method.invoke(module, args);
  }
}
