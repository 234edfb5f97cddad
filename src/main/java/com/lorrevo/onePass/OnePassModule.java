/*
 * Declares an empty React Native native module with no methods that JavaScript can call. The name
 * that getName returns is the only link between JavaScript and this class.
 */
package com.lorrevo.onePass;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/** Registered by ReactModule under "GPSMonitoringManager", its JS name. */
public class OnePassModule extends ReactContextBaseJavaModule {

  public OnePassModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "GPSMonitoringManager";
  }
}
