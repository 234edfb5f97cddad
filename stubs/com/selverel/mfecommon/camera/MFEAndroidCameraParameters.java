// Stand-in for the camera settings of the hair and makeup SDKs
// (com.selverel.mfecommon.camera.MFEAndroidCameraParameters), which aren't served.
package com.selverel.mfecommon.camera;

public class MFEAndroidCameraParameters {
    public boolean isFrontCamera;
}
