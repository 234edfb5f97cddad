/*
 * A React Native native module that gives JavaScript only its name and declares no bridge methods.
 */
package com.lorrevo.InAppUpdate;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/** Registered by ReactModule under "InAppUpdate". */
public class InAppUpdateModule extends ReactContextBaseJavaModule {

  public InAppUpdateModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "InAppUpdate";
  }
}
