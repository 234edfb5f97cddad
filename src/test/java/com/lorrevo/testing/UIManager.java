package com.lorrevo.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.ViewManagerRegistry;

import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * React Native's UI manager, whose layout (Yoga) is native, on a catalyst instance that stands for
 * React Native's native side: views are made by their managers under a tag, and UI blocks run on
 * the UI thread as a batch ends, with the views under their tags.
 */
public class UIManager extends UIManagerModule {
  private final Bridge bridge;
  private final List<UIBlock> blocks = new ArrayList<>();
  private NativeViewHierarchyManager views = new NativeViewHierarchyManager(new ViewManagerRegistry(new ArrayList<>()));

  public UIManager(Bridge bridge) {
    super(bridge.context, new ArrayList<>(), -1);
    this.bridge = bridge;
    bridge.context.removeLifecycleEventListener(this);
    bridge.context.initializeWithInstance(host(CatalystInstance.class, this));
  }

  /** The view that the manager makes under the tag, as the activity's screen, with its surface. */
  public View show(Activity activity, int tag, ViewManager manager) {
    views = new NativeViewHierarchyManager(new ViewManagerRegistry(Collections.singletonList(manager)));
    views.createView(new ThemedReactContext(bridge.context, activity), tag, manager.getName(), null);
    View view = views.resolveView(tag);
    activity.setContentView(view);
    shadowOf(Looper.getMainLooper()).idle();
    if (view instanceof SurfaceView) {
      ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
      for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
        callback.surfaceCreated(holder);
        callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
      }
    }
    return view;
  }

  @Override
  public void addUIBlock(UIBlock block) {
    synchronized (blocks) {
      blocks.add(block);
    }
  }

  @Override
  public void onBatchComplete() {
    List<UIBlock> batch;
    synchronized (blocks) {
      batch = new ArrayList<>(blocks);
      blocks.clear();
    }
    UiThreadUtil.runOnUiThread(() -> batch.forEach(block -> block.execute(views)));
  }

  /** React Native's native side (catalyst instance and its queues), which the JVM can't load. */
  private static <T> T host(Class<T> type, UIManagerModule uiManager) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
      switch (method.getName()) {
        case "getReactQueueConfiguration":
          return host(ReactQueueConfiguration.class, uiManager);
        case "getUIQueueThread":
        case "getNativeModulesQueueThread":
        case "getJSQueueThread":
          return host(MessageQueueThread.class, uiManager);
        case "getNativeModule":
          return uiManager;
        default:
          return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
      }
    }));
  }
}
