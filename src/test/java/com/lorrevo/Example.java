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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The README's start command. React Native's JS side can't run here, so this plays its part under
 * Robolectric: the app boots from its manifest, the native module with the JS name -Dmodule is
 * made from MainApplication's packages, its @ReactMethod -Dmethod is called with the JSON array
 * -Dargs (a Callback or Promise parameter takes no JSON value), and what goes back to JS is
 * printed. With -Dactivity (and -Dextras, a JSON object) it starts that Activity instead and saves
 * a PNG of its screen to -Dpng.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Example {
  @Test
  public void run() throws Exception {
    if (System.getProperty("activity") != null) {
      startActivity();
      return;
    }
    Bridge bridge = new Bridge();
    NativeModule module = bridge.module(System.getProperty("module"));
    JSONArray args = new JSONArray(System.getProperty("args", "[]"));
    Method method = find(module, System.getProperty("method"), args.length());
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
      return JavaOnlyMap.from(new Gson().fromJson(json.toString(), Map.class));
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
  private static void settle(List<String> sent) throws InterruptedException {
    int printed = 0;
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

  private static void startActivity() throws Exception {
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
