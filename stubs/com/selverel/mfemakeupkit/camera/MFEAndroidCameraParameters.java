// Stand-in for the makeup SDK (com.selverel.mfemakeupkit), which isn't served: a camera and GL face
// renderer. Only the members the app calls.
package com.selverel.mfemakeupkit.camera;

/** Which camera the engine runs; the front one unless set otherwise. */
public class MFEAndroidCameraParameters {
    public boolean isFrontCamera = true;
}
