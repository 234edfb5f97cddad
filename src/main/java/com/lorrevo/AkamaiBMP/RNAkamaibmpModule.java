/*
 * A React Native native module that gives JavaScript only its name and declares no bridge methods.
 */
package com.lorrevo.AkamaiBMP;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/** Registered by ReactModule under "AkamaiBMP". */
public class RNAkamaibmpModule extends ReactContextBaseJavaModule {

  public RNAkamaibmpModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "AkamaiBMP";
  }
}
