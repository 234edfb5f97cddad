package com.lorrevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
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
import com.lorrevo.testing.Bridge;
import com.lorrevo.testing.Gallery;
import com.lorrevo.testing.ShadowDeviceCamera;
import com.lorrevo.testing.ShadowGLThread;
import com.lorrevo.testing.UIManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.imageio.ImageIO;

/**
 * The README's start command. React Native's JS side can't run here, so this plays its part under
 * Robolectric (-Dtest=Example#run): the app boots from its manifest, the native module with the JS
 * name -Dmodule is made from MainApplication's packages, its @ReactMethod -Dmethod is called with
 * the JSON array -Dargs (a Callback or Promise parameter takes no JSON value) on the native modules
 * thread, UI blocks run on the main thread as the call's batch ends, and what goes back to JS is
 * printed; -Dcalls, a JSON array of [module, method, args], makes several calls in turn on the same
 * modules. A plain Activity is the current one. With -Dview the view manager with that name makes
 * its view under tag 1 as the activity's screen, with a surface, before the calls. The device's
 * camera previews the picture -Dframe (a PNG or JPEG file) and the photo picker answers with the
 * file -Dpick (without it, the pick is cancelled). Example#screen with -Dactivity (and -Dextras, a
 * JSON object) starts that Activity and saves a PNG of its screen to -Dpng.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGLThread.class, ShadowDeviceCamera.class})
public class Example {
  /** The tag of the view that -Dview makes: the calls name their view by it. */
  private static final int TAG = 1;

  private Bridge bridge;
  private Activity host;
  private int[] frame;
  private int frameWidth;
  private int frameHeight;
  private int printed;

  @Test
  public void run() throws Exception {
    if (System.getProperty("activity") != null) {
      return;
    }
    if (System.getProperty("frame") != null) {
      // Read with the JDK, not Android's decoders: Robolectric's default graphics keep the calls the same on x86 and Arm.
      BufferedImage picture = ImageIO.read(new File(System.getProperty("frame")));
      frameWidth = picture.getWidth() & ~1;
      frameHeight = picture.getHeight() & ~1;
      frame = picture.getRGB(0, 0, frameWidth, frameHeight, null, 0, frameWidth);
    }
    ShadowDeviceCamera.addCameras(frameWidth, frameHeight);
    bridge = new Bridge();
    UIManager uiManager = new UIManager(bridge);
    host = Robolectric.setupActivity(Activity.class);
    bridge.resume(host);
    // The user has granted the permissions that the app asks for.
    shadowOf(host.getApplication()).grantPermissions(host.getPackageManager()
        .getPackageInfo(host.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    if (System.getProperty("view") != null) {
      View view = uiManager.show(host, TAG, bridge.viewManager(System.getProperty("view")));
      System.out.println(System.getProperty("view") + " made " + view.getClass().getName() + " under tag " + TAG);
      if (System.getProperty("calls") == null && System.getProperty("module") == null) {
        return;
      }
    }
    JSONArray calls = System.getProperty("calls") != null ? new JSONArray(System.getProperty("calls"))
        : new JSONArray().put(new JSONArray().put(System.getProperty("module")).put(System.getProperty("method"))
            .put(new JSONArray(System.getProperty("args", "[]"))));
    ExecutorService nativeModulesThread = Executors.newSingleThreadExecutor(call -> new Thread(call, "mqt_native_modules"));
    Map<String, NativeModule> modules = new HashMap<>();
    try {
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
        Future<Object> returned = nativeModulesThread.submit(() -> {
          try {
            return method.invoke(module, values.toArray());
          } finally {
            uiManager.onBatchComplete();
          }
        });
        settle(returned, module.getName() + "." + method.getName());
      }
    } catch (ExecutionException e) {
      throw (Exception) (e.getCause() instanceof InvocationTargetException ? e.getCause().getCause() : e.getCause());
    } finally {
      nativeModulesThread.shutdownNow();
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

  private static Object convert(Object json, Class<?> type) throws JSONException {
    if (type == int.class || type == Integer.class) {
      return ((Number) json).intValue();
    } else if (type == float.class || type == Float.class) {
      return ((Number) json).floatValue();
    }
    return fromJs(json);
  }

  /**
   * A JSON value as React Native's bridge hands it to Java: numbers are doubles, objects and arrays
   * are readable, and their toHashMap and toArrayList turn nested ones into HashMaps and ArrayLists.
   */
  private static Object fromJs(Object json) throws JSONException {
    if (json instanceof JSONObject) {
      JavaOnlyMap map = new JavaOnlyMap() {
        @Override
        public HashMap<String, Object> toHashMap() {
          HashMap<String, Object> values = super.toHashMap();
          values.replaceAll((key, value) -> toJava(value));
          return values;
        }
      };
      for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
        String key = keys.next();
        map.merge(JavaOnlyMap.of(key, fromJs(((JSONObject) json).get(key))));
      }
      return map;
    } else if (json instanceof JSONArray) {
      JavaOnlyArray array = new JavaOnlyArray() {
        @Override
        public ArrayList<Object> toArrayList() {
          ArrayList<Object> values = super.toArrayList();
          values.replaceAll(Example::toJava);
          return values;
        }
      };
      for (int i = 0; i < ((JSONArray) json).length(); i++) {
        Object value = fromJs(((JSONArray) json).get(i));
        if (value instanceof ReadableMap) {
          array.pushMap((ReadableMap) value);
        } else if (value instanceof ReadableArray) {
          array.pushArray((ReadableArray) value);
        } else if (value instanceof Double) {
          array.pushDouble((Double) value);
        } else if (value instanceof String) {
          array.pushString((String) value);
        } else if (value instanceof Boolean) {
          array.pushBoolean((Boolean) value);
        } else {
          array.pushNull();
        }
      }
      return array;
    }
    return json instanceof Number ? (Object) ((Number) json).doubleValue() : json == JSONObject.NULL ? null : json;
  }

  private static Object toJava(Object value) {
    return value instanceof ReadableMap ? ((ReadableMap) value).toHashMap()
        : value instanceof ReadableArray ? ((ReadableArray) value).toArrayList() : value;
  }

  /**
   * Runs the main looper, with the camera's frames and the photo picker's answers, until the call
   * is done and nothing new reaches JS for a second (at most -Dwait seconds).
   */
  private void settle(Future<?> call, String name) throws Exception {
    long quietSince = System.currentTimeMillis();
    long end = System.currentTimeMillis() + 1000L * Integer.getInteger("wait", 5);
    boolean returned = false;
    while (System.currentTimeMillis() < end && (!returned || System.currentTimeMillis() - quietSince < 1000)) {
      try {
        if (!returned) {
          System.out.println(name + " returned " + call.get(50, TimeUnit.MILLISECONDS));
          returned = true;
          quietSince = System.currentTimeMillis();
        }
      } catch (TimeoutException stillRunning) {
        // The main thread runs meanwhile, as the call may wait for it.
      }
      shadowOf(Looper.getMainLooper()).idle();
      Camera camera = ShadowDeviceCamera.opened;
      if (frame != null && camera != null && shadowOf(camera).isPreviewing()) {
        ShadowDeviceCamera.preview(camera, frame, frameWidth, frameHeight);
      }
      for (Intent started; (started = shadowOf(host).getNextStartedActivity()) != null; ) {
        System.out.println("started " + started);
      }
      for (ShadowActivity.IntentForResult asked; (asked = shadowOf(host).getNextStartedActivityForResult()) != null; ) {
        Intent wanted = Intent.ACTION_CHOOSER.equals(asked.intent.getAction()) ? asked.intent.getParcelableExtra(Intent.EXTRA_INTENT) : asked.intent;
        if (Intent.ACTION_PICK.equals(wanted.getAction())) {
          String pick = System.getProperty("pick");
          System.out.println(pick == null ? "photo picker: cancelled (no -Dpick)" : "photo picker: picked " + pick);
          bridge.context.onActivityResult(host, asked.requestCode, pick == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
              pick == null ? null : new Intent().setData(Gallery.photo(Files.readAllBytes(Paths.get(pick)))));
        }
      }
      for (; printed < bridge.sent.size(); printed++, quietSince = System.currentTimeMillis()) {
        System.out.println(bridge.sent.get(printed));
      }
      Thread.sleep(50);
    }
    if (!returned) {
      System.out.println(name + " still running after -Dwait");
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
    for (int i = 0; i < 20; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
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
