/*
 * Registers two camera module implementations and a face detector with React Native as one
 * package. Native modules are declared as specs with providers, so each instance is built only
 * when the framework asks its provider, and every provider closes over the same React context.
 * View managers are created anew on each createViewManagers call. Module metadata is obtained by
 * reflection instead of from a hand-written provider.
 */
package com.lorrevo.module;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;
import com.lwansbrough.RCTCamera.RCTCameraModule;
import com.lwansbrough.RCTCamera.RCTCameraViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Provider;

import org.reactnative.camera.CameraModule;
import org.reactnative.camera.CameraViewManager;
import org.reactnative.facedetector.FaceDetectorModule;

public class RNCameraPackage extends LazyReactPackage {

    @Override
    protected List<ModuleSpec> getNativeModules(final ReactApplicationContext reactContext) {
        // Each spec pairs a module class with a provider: the class is what the package reports,
        // and the provider creates the instance.
        return Arrays.asList(
                ModuleSpec.nativeModuleSpec(RCTCameraModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new RCTCameraModule(reactContext);
                    }
                }),
                ModuleSpec.nativeModuleSpec(CameraModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new CameraModule(reactContext);
                    }
                }),
                ModuleSpec.nativeModuleSpec(FaceDetectorModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new FaceDetectorModule(reactContext);
                    }
                }));
    }

    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // No JS modules are contributed.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // Both camera view managers are registered, so JS can mount either view.
        return Arrays.asList(
                new RCTCameraViewManager(),
                new CameraViewManager());
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        // Module info is derived by reflection from the module classes declared in
        // getNativeModules.
        return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
    }
}
