/*
 * Hands React Native exactly one native module, a new WhatsappStickers built with the given
 * context, and no view managers. Sharing a package with WhatsappStickers is what allows the
 * constructor call below.
 */
package com.lorrevo.WhatsappStickers;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/** Gives React Native the WhatsappStickers module, whose constructor is package-private. */
public class WhatsappStickersPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The returned singleton list cannot be changed, and each call builds a new module.
        return Collections.<NativeModule>singletonList(new WhatsappStickers(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
