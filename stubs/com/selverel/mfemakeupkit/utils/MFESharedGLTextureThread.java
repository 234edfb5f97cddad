// Stand-in for the makeup SDK's shared GL texture thread
// (com.selverel.mfemakeupkit.utils.MFESharedGLTextureThread), which isn't served: the stand-ins
// share no GL textures, so pausing and resuming it has nothing to stop or start.
package com.selverel.mfemakeupkit.utils;

public class MFESharedGLTextureThread {
    public static void onPause() {
    }

    public static void onResume() {
    }

    public static void onLibraryLoaded() {
    }
}
