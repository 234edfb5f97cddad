/* Stand-in for the hair and makeup SDK's native library "MFEMakeupZenleTo", which isn't served:
   the two functions MFEHairView declares native, doing nothing (the stand-ins do their work in Java). */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_selverel_hairtracker_api_MFEHairView_jniInit(JNIEnv *env, jobject view, jobject assets) {
}

JNIEXPORT void JNICALL Java_com_selverel_hairtracker_api_MFEHairView_registerNatives(JNIEnv *env, jclass type) {
}
