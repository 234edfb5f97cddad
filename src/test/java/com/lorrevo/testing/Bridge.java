package com.lorrevo.testing;

import android.app.Activity;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ViewManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays React Native's part on the JVM: takes MainApplication's packages as React Native does,
 * finds modules and view managers by their JS names on one ReactApplicationContext, and records
 * what goes back to JS (callbacks, promises, and events emitted through RCTDeviceEventEmitter).
 */
public class Bridge {
  /** Everything sent to JS, in order: "event NAME DATA", "callback ARGS", "resolve X", "reject X". */
  public final List<String> sent = Collections.synchronizedList(new ArrayList<>());
  public final List<Object[]> events = new ArrayList<>();
  public final ReactApplicationContext context;

  public Bridge() {
    context = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {
      @Override
      public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface},
            (proxy, method, args) -> {
              if (method.getName().equals("emit")) {
                events.add(args);
                sent.add("event " + describe(args));
              }
              return null;
            }));
      }
    };
  }

  /** The packages MainApplication's ReactNativeHost gives React Native. */
  @SuppressWarnings("unchecked")
  public List<ReactPackage> packages() throws Exception {
    ReactNativeHost host = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost();
    Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
    getPackages.setAccessible(true);
    return (List<ReactPackage>) getPackages.invoke(host);
  }

  /** The native module with this JS name, as React Native builds it from the app's packages. */
  public NativeModule module(String name) throws Exception {
    for (ReactPackage reactPackage : packages()) {
      if (reactPackage instanceof TurboReactPackage) {
        if (((TurboReactPackage) reactPackage).getReactModuleInfoProvider().getReactModuleInfos().containsKey(name)) {
          return ((TurboReactPackage) reactPackage).getModule(name, context);
        }
        continue;
      }
      for (NativeModule module : reactPackage.createNativeModules(context)) {
        if (module.getName().equals(name)) {
          return module;
        }
      }
    }
    throw new IllegalArgumentException("No native module named " + name);
  }

  /** The view manager with this name from the app's packages. */
  public ViewManager viewManager(String name) throws Exception {
    for (ReactPackage reactPackage : packages()) {
      for (ViewManager manager : (List<ViewManager>) reactPackage.createViewManagers(context)) {
        if (manager.getName().equals(name)) {
          return manager;
        }
      }
    }
    throw new IllegalArgumentException("No view manager named " + name);
  }

  /** Makes the activity the context's current one, as React Native does when it resumes. */
  public void resume(Activity activity) {
    context.onHostResume(activity);
  }

  /** A JS callback that records its arguments. */
  public Callback callback() {
    return args -> sent.add("callback " + describe(args));
  }

  /** A JS promise that records how it settles. */
  public Promise promise() {
    return new PromiseImpl(
        args -> sent.add("resolve " + describe(args)),
        args -> sent.add("reject " + describe(args)));
  }

  /** Arguments as JS would see them; a WritableNativeMap shows the values it holds. */
  public static String describe(Object[] args) {
    List<Object> shown = new ArrayList<>();
    for (Object arg : args) {
      shown.add(arg instanceof WritableNativeMap ? Shadow.<ShadowWritableNativeMap>extract(arg).map : arg);
    }
    return shown.toString();
  }

  public String last() {
    return sent.isEmpty() ? null : sent.get(sent.size() - 1);
  }
}
