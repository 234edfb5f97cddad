/*
 * Registers two lazily built YouTube native modules and one view manager with React Native through
 * the LazyReactPackage base. getNativeModules hands out specs whose providers construct a module
 * only when asked. createViewManagers builds the player view manager directly, and module metadata
 * is found by reflection instead of a hand-written map.
 */
package com.lorrevo.module;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;
import com.inprogress.reactnativeyoutube.YouTubeManager;
import com.inprogress.reactnativeyoutube.YouTubeModule;
import com.inprogress.reactnativeyoutube.YouTubeStandaloneModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Provider;

public class ReactNativeYouTube extends LazyReactPackage {
  public ReactNativeYouTube() {}

  @Override
  protected List<ModuleSpec> getNativeModules(final ReactApplicationContext reactContext) {
    // Each provider captures the final context parameter and returns a new module on every get
    // call.
    return Arrays.asList(
        ModuleSpec.nativeModuleSpec(
            YouTubeModule.class,
            new Provider<NativeModule>() {
              @Override
              public NativeModule get() {
                return new YouTubeModule(reactContext);
              }
            }
        ),
        ModuleSpec.nativeModuleSpec(
            YouTubeStandaloneModule.class,
            new Provider<NativeModule>() {
              @Override
              public NativeModule get() {
                return new YouTubeStandaloneModule(reactContext);
              }
            }
        )
    );
  }

  public List<Class<? extends JavaScriptModule>> createJSModules() {
    return Collections.emptyList();
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    // A new YouTubeManager is created on every call to this method.
    return Arrays.<ViewManager> asList(
        new YouTubeManager()
    );
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    // Module info for this package is looked up by reflection at run time, so nothing here lists
    // the two modules' flags.
    return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
  }
}
