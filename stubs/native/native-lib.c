// Stand-in for the app's native library "native-lib" (com.lorrevo.utils.NativeKey), which hides the
// app's keys and isn't in the tree: every key is answered with null, never a key value.
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_lorrevo_utils_NativeKey_getAESKey(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_lorrevo_utils_NativeKey_getAlgorithm(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_lorrevo_utils_NativeKey_getFingerPrintKey(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_lorrevo_utils_NativeKey_getCheckSumKey(JNIEnv *env, jclass cls) { return NULL; }
