// Stand-in for the camera of the hair and makeup SDKs (com.selverel.mfecommon.camera), which isn't
// served: android.hardware.Camera's preview frames (NV21), turned upright (and mirrored for the
// front camera) into bitmaps, to the callbacks that asked for frames. The makeup engine's stand-in
// opens, closes and converts its camera's frames with the static helpers here too.
package com.selverel.mfecommon.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.WindowManager;

import com.selverel.mfemakeupkit.utils.MFEImage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("deprecation")
public class MFEAndroidCamera implements Camera.PreviewCallback {
    public interface MFEAndroidCameraUpdateCallback {
        void onNewCameraFrame(MFEImage image);

        void onProcessCameraFrameErrors(ArrayList<Throwable> errors);
    }

    public interface Factory {
        MFEAndroidCamera create(Context context);
    }

    /** One camera shared by its holders; the last holder's release closes it. */
    public static class SingletonReference {
        private static MFEAndroidCamera shared;
        private static int holders;
        private MFEAndroidCamera camera;

        public SingletonReference(Context context, Factory factory) {
            synchronized (SingletonReference.class) {
                if (holders++ == 0) {
                    shared = factory.create(context.getApplicationContext());
                }
                camera = shared;
            }
        }

        public MFEAndroidCamera get() {
            return camera;
        }

        public void release() {
            synchronized (SingletonReference.class) {
                if (camera != null) {
                    camera = null;
                    if (--holders == 0) {
                        shared.close();
                        shared = null;
                    }
                }
            }
        }
    }

    private final Context context;
    private final List<MFEAndroidCameraUpdateCallback> callbacks = new CopyOnWriteArrayList<>();
    private MFEAndroidCameraParameters parameters = new MFEAndroidCameraParameters();
    private Camera camera;
    private Camera.CameraInfo info;
    private boolean paused;
    private int rotation;

    public MFEAndroidCamera(Context context) {
        this.context = context;
    }

    public synchronized void onResume(Context context) {
        paused = false;
        if (!callbacks.isEmpty()) {
            open();
        }
    }

    public synchronized void onPause() {
        paused = true;
        close();
    }

    public synchronized void setCameraParameters(Context context, MFEAndroidCameraParameters parameters) {
        this.parameters = parameters;
        if (camera != null) {
            close();
            open();
        }
    }

    public synchronized void requestCameraFramesForCallback(Context context, MFEAndroidCameraUpdateCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        open();
    }

    public synchronized void stopCameraFramesForCallback(MFEAndroidCameraUpdateCallback callback) {
        callbacks.remove(callback);
        if (callbacks.isEmpty()) {
            close();
        }
    }

    public synchronized void onConfigurationChanged(Context context) {
        if (camera != null) {
            rotation = frameRotation();
        }
    }

    private void open() {
        if (camera != null || paused) {
            return;
        }
        try {
            info = new Camera.CameraInfo();
            camera = openFacing(parameters.isFrontCamera, info);
            if (camera == null) {
                throw new IllegalStateException("No " + (parameters.isFrontCamera ? "front" : "back") + " camera");
            }
            rotation = frameRotation();
            startPreview(camera, this);
        } catch (Exception e) {
            close();
            report(e);
        }
    }

    synchronized void close() {
        if (camera != null) {
            release(camera);
            camera = null;
        }
    }

    /** Opens the first camera facing that way, its info in info; null when no camera faces that way. */
    public static Camera openFacing(boolean front, Camera.CameraInfo info) {
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return Camera.open(id);
            }
        }
        return null;
    }

    /** Starts the camera's preview into a texture of its own, each frame to the callback. */
    public static void startPreview(Camera camera, Camera.PreviewCallback callback) throws IOException {
        camera.setPreviewTexture(new SurfaceTexture(0));
        camera.setPreviewCallback(callback);
        camera.startPreview();
    }

    /** Stops the camera's preview and releases it. */
    public static void release(Camera camera) {
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
    }

    /** Degrees the sensor's frames turn to stand upright on the display as it is now. */
    private int frameRotation() {
        int display = 90 * ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (info.orientation + display) % 360 : (info.orientation - display + 360) % 360;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        MFEImage image;
        synchronized (this) {
            if (frameCamera != camera) {
                return;
            }
            try {
                Camera.Size size = camera.getParameters().getPreviewSize();
                image = new MFEImage(toBitmap(data, size.width, size.height, rotation, info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT));
            } catch (RuntimeException e) {
                report(e);
                return;
            }
        }
        for (MFEAndroidCameraUpdateCallback callback : callbacks) {
            callback.onNewCameraFrame(image);
        }
    }

    /** NV21 (full-range YUV 4:2:0, V before U) to ARGB, turned by rotation degrees, flipped if mirrored. */
    public static Bitmap toBitmap(byte[] nv21, int w, int h, int rotation, boolean mirrored) {
        boolean turned = rotation % 180 != 0;
        int outW = turned ? h : w;
        int outH = turned ? w : h;
        int[] argb = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int lum = nv21[y * w + x] & 0xff;
                int uv = w * h + (y >> 1) * w + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int r = clamp(lum + 1.402f * v);
                int g = clamp(lum - 0.344f * u - 0.714f * v);
                int b = clamp(lum + 1.772f * u);
                int dx = rotation == 90 ? h - 1 - y : rotation == 180 ? w - 1 - x : rotation == 270 ? y : x;
                int dy = rotation == 90 ? x : rotation == 180 ? h - 1 - y : rotation == 270 ? w - 1 - x : y;
                if (mirrored) {
                    dx = outW - 1 - dx;
                }
                argb[dy * outW + dx] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }
        return Bitmap.createBitmap(argb, outW, outH, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    private void report(Throwable error) {
        for (MFEAndroidCameraUpdateCallback callback : callbacks) {
            callback.onProcessCameraFrameErrors(new ArrayList<>(Collections.singletonList(error)));
        }
    }
}
