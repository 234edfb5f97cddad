/*
 * Exposes an empty React Native native module to JavaScript under the name returned by getName. It
 * declares no methods that JavaScript can call.
 */
package com.lorrevo.RNModule;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/** Registered by ReactModule under "RNModule". */
public class RNModule extends ReactContextBaseJavaModule {

  public RNModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "RNModule";
  }
}
