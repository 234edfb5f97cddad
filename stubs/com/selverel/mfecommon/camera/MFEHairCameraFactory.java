// Stand-in for the hair SDK's camera factory (com.selverel.mfecommon.camera.MFEHairCameraFactory),
// which isn't served: makes the camera the hair views share.
package com.selverel.mfecommon.camera;

import android.content.Context;

public class MFEHairCameraFactory implements MFEAndroidCamera.Factory {
    public static final MFEHairCameraFactory instance = new MFEHairCameraFactory();

    @Override
    public MFEAndroidCamera create(Context context) {
        return new MFEAndroidCamera(context);
    }
}
