/*
 * Loads native-lib on first class use; four native methods return strings from that library.
 */
package com.lorrevo.utils;

public class NativeKey {
    static {
        System.loadLibrary("native-lib");
    }
    public static native String getAESKey();
    public static native String getAlgorithm();
    public static native String getFingerPrintKey();
    public static native String getCheckSumKey();
}
