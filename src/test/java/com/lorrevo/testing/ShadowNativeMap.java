/*
 * Replaces the static initializers of NativeMap and ReadableNativeMap with empty ones, so those
 * classes load on the JVM without running their own static setup.
 */
package com.lorrevo.testing;

import com.facebook.react.bridge.NativeMap;
import com.facebook.react.bridge.ReadableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Skips loading the bridge's native library for the native maps (see ShadowWritableNativeMap). */
public class ShadowNativeMap {
  @Implements(value = NativeMap.class)
  public static class Base {
    @Implementation
    protected static void __staticInitializer__() {
    }
  }

  @Implements(value = ReadableNativeMap.class)
  public static class Readable {
    @Implementation
    protected static void __staticInitializer__() {
    }
  }
}
