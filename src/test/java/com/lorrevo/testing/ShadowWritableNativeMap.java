/*
 * Robolectric shadow that skips WritableNativeMap's static setup and its constructor and routes
 * each supported put into a JavaOnlyMap, which Bridge.describe shows in place of the native map.
 */
package com.lorrevo.testing;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/** A WritableNativeMap without the bridge's native library: its values live in a JavaOnlyMap. */
@Implements(value = WritableNativeMap.class)
public class ShadowWritableNativeMap {
  /**
   * Holds every value put through this shadow; it starts empty for each new map.
   */
  public final JavaOnlyMap map = new JavaOnlyMap();

  @Implementation
  protected static void __staticInitializer__() {
  }

  @Implementation
  protected void __constructor__() {
  }

  @Implementation
  protected void putBoolean(String key, boolean value) {
    map.putBoolean(key, value);
  }

  @Implementation
  protected void putDouble(String key, double value) {
    map.putDouble(key, value);
  }

  @Implementation
  protected void putInt(String key, int value) {
    map.putInt(key, value);
  }

  @Implementation
  protected void putNull(String key) {
    map.putNull(key);
  }

  @Implementation
  protected void putString(String key, String value) {
    map.putString(key, value);
  }

  @Implementation
  protected void putMap(String key, ReadableMap value) {
    map.putMap(key, value);
  }

  @Implementation
  protected void merge(ReadableMap source) {
    // The source is read through its own shadow, so it is expected to be a WritableNativeMap
    // handled here, whose JavaOnlyMap is merged into this one.
    map.merge(Shadow.<ShadowWritableNativeMap>extract(source).map);
  }
}
