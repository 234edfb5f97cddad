package com.lorrevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.google.gson.Gson;
import com.lorrevo.testing.Bridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The README's start command. React Native's JS side can't run here, so this plays its part under
 * Robolectric (-Dtest=Example#run): the app boots from its manifest, the native module with the JS
 * name -Dmodule is made from MainApplication's packages, its @ReactMethod -Dmethod is called with
 * the JSON array -Dargs (a Callback or Promise parameter takes no JSON value), and what goes back
 * to JS is printed; -Dcalls, a JSON array of [module, method, args], makes several calls in turn on
 * the same modules. A plain Activity is the current one. With -Dview it makes the view of the view
 * manager with that name. Example#screen with -Dactivity (and -Dextras, a JSON object) starts that
 * Activity and saves a PNG of its screen to -Dpng.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
  @Test
  public void run() throws Exception {
    if (System.getProperty("activity") != null) {
      return;
    }
    Bridge bridge = new Bridge();
    Activity host = Robolectric.setupActivity(Activity.class);
    bridge.resume(host);
    if (System.getProperty("view") != null) {
      View view = bridge.viewManager(System.getProperty("view")).createView(1, new ThemedReactContext(bridge.context, host), null, null, null);
      System.out.println(System.getProperty("view") + " made " + view.getClass().getName());
      return;
    }
    JSONArray calls = System.getProperty("calls") != null ? new JSONArray(System.getProperty("calls"))
        : new JSONArray().put(new JSONArray().put(System.getProperty("module")).put(System.getProperty("method"))
            .put(new JSONArray(System.getProperty("args", "[]"))));
    Map<String, NativeModule> modules = new HashMap<>();
    for (int i = 0; i < calls.length(); i++) {
      JSONArray call = calls.getJSONArray(i);
      if (!modules.containsKey(call.getString(0))) {
        modules.put(call.getString(0), bridge.module(call.getString(0)));
      }
      NativeModule module = modules.get(call.getString(0));
      JSONArray args = call.getJSONArray(2);
      Method method = find(module, call.getString(1), args.length());
      List<Object> values = new ArrayList<>();
      int next = 0;
      for (Class<?> type : method.getParameterTypes()) {
        values.add(type == Callback.class ? bridge.callback() : type == Promise.class ? bridge.promise() : convert(args.get(next++), type));
      }
      method.setAccessible(true);
      Object returned = method.invoke(module, values.toArray());
      System.out.println(module.getName() + "." + method.getName() + " returned " + returned);
      settle(bridge.sent);
    }
  }

  private static Method find(NativeModule module, String name, int jsonArgs) throws NoSuchMethodException {
    for (Method method : module.getClass().getDeclaredMethods()) {
      int given = 0;
      for (Class<?> type : method.getParameterTypes()) {
        given += type == Callback.class || type == Promise.class ? 0 : 1;
      }
      if (method.getName().equals(name) && method.isAnnotationPresent(ReactMethod.class) && given == jsonArgs) {
        return method;
      }
    }
    throw new NoSuchMethodException(module.getName() + "." + name + " with " + jsonArgs + " arguments");
  }

  @SuppressWarnings("unchecked")
  private static Object convert(Object json, Class<?> type) throws Exception {
    if (type == ReadableMap.class) {
      List<Object> keysAndValues = new ArrayList<>();
      for (Map.Entry<String, Object> entry : ((Map<String, Object>) new Gson().fromJson(json.toString(), Map.class)).entrySet()) {
        keysAndValues.add(entry.getKey());
        keysAndValues.add(entry.getValue());
      }
      return JavaOnlyMap.of(keysAndValues.toArray());
    } else if (type == ReadableArray.class) {
      return JavaOnlyArray.from(new Gson().fromJson(json.toString(), List.class));
    } else if (type == int.class || type == Integer.class) {
      return ((Number) json).intValue();
    } else if (type == double.class || type == Double.class) {
      return ((Number) json).doubleValue();
    } else if (type == float.class || type == Float.class) {
      return ((Number) json).floatValue();
    }
    return json == JSONObject.NULL ? null : json;
  }

  /** Runs the main looper until nothing new reaches JS for a second (at most -Dwait seconds). */
  private static int printed;

  private static void settle(List<String> sent) throws InterruptedException {
    long quietSince = System.currentTimeMillis();
    long end = System.currentTimeMillis() + 1000L * Integer.getInteger("wait", 5);
    while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1000) {
      shadowOf(Looper.getMainLooper()).idle();
      for (; printed < sent.size(); printed++, quietSince = System.currentTimeMillis()) {
        System.out.println(sent.get(printed));
      }
      Thread.sleep(50);
    }
  }

  /** Real pixels need Robolectric's native graphics, which it ships for x86_64 Linux (not Arm). */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void screen() throws Exception {
    if (System.getProperty("activity") == null) {
      return;
    }
    Class<? extends Activity> type = Class.forName(System.getProperty("activity")).asSubclass(Activity.class);
    Intent intent = new Intent();
    JSONObject extras = new JSONObject(System.getProperty("extras", "{}"));
    for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
      String key = keys.next();
      intent.putExtra(key, extras.get(key).toString());
    }
    Activity activity = Robolectric.buildActivity(type, intent).setup().get();
    settle(new ArrayList<>());
    View screen = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    String png = System.getProperty("png", "target/screen.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("started " + type.getName() + ", screen saved to " + png);
  }
}
