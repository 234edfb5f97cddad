package com.lorrevo.testing;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * The device's cameras, a back one (id 0) and a front one (id 1): keeps the camera the app opened,
 * which previews at the size given to addCameras, and delivers its preview frames.
 */
@Implements(Camera.class)
public class ShadowDeviceCamera extends ShadowCamera {
  public static Camera opened;
  private static int previewWidth;
  private static int previewHeight;

  @Implementation
  protected static Camera open(int id) {
    opened = ShadowCamera.open(id);
    if (previewWidth > 0) {
      Camera.Parameters parameters = opened.getParameters();
      parameters.setPreviewSize(previewWidth, previewHeight);
      opened.setParameters(parameters);
    }
    return opened;
  }

  /** The device's back and front cameras, none opened yet, previewing at this size (0: the default). */
  public static void addCameras(int width, int height) {
    opened = null;
    previewWidth = width;
    previewHeight = height;
    for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
      Camera.CameraInfo info = new Camera.CameraInfo();
      info.facing = facing;
      ShadowCamera.addCameraInfo(facing, info);
    }
  }

  /** The camera delivers a preview frame of these pixels, in NV21 as devices do. */
  public static void preview(Camera camera, int[] pixels, int width, int height) {
    byte[] nv21 = new byte[width * height * 3 / 2];
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        int p = pixels[y * width + x], r = Color.red(p), g = Color.green(p), b = Color.blue(p);
        nv21[y * width + x] = (byte) Math.round(0.299 * r + 0.587 * g + 0.114 * b);
        if (y % 2 == 0 && x % 2 == 0) {
          nv21[width * height + (y / 2) * width + x] = (byte) Math.round(0.5 * r - 0.419 * g - 0.081 * b + 128);
          nv21[width * height + (y / 2) * width + x + 1] = (byte) Math.round(-0.169 * r - 0.331 * g + 0.5 * b + 128);
        }
      }
    }
    shadowOf(camera).invokePreviewCallback(nv21);
  }
}
