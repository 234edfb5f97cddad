// Stand-in for the makeup SDK (com.selverel.mfemakeupkit), which isn't served: a camera and GL face
// renderer. This engine runs the device camera (android.hardware.Camera, preview frames in NV21) or
// a still photo, finds the face in each frame by skin colour (MFETrackingData), paints the look's
// layers over their face regions and shows the result in the attached views. Recordings are the
// rendered frames as a Motion-JPEG stream (JPEG images one after the other, written by the hair
// SDK stand-in's VideoFrameWriter), not an MP4 encoding.
package com.selverel.mfemakeupkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;

import com.selverel.hairtracker.VideoFrameWriter;
import com.selverel.mfecommon.camera.MFEAndroidCamera;
import com.selverel.mfemakeupkit.camera.MFEAndroidCameraParameters;
import com.selverel.mfemakeupkit.data.MFEMakeupRenderingParameters;
import com.selverel.mfemakeupkit.data.MFETrackingData;
import com.selverel.mfemakeupkit.effects.MFEMakeupLayer;
import com.selverel.mfemakeupkit.effects.MFEMakeupLook;
import com.selverel.mfemakeupkit.widgets.MFEMakeupView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

public class MFEMakeupEngine {
    private static final String TAG = "MFEMakeupEngine";

    public enum Region {
        US
    }

    public interface MFEMakeupEngineDetectionCallback {
        void onMFEMakeupFinishedDetection(MFETrackingData trackingData);
    }

    public interface MFEMakeupEngineImageProcessedCallback {
        void onImageProcessed(MFETrackingData trackingData);
    }

    public interface CaptureOutputCompletionHandler {
        /** The current frame before (input) and after (output) the makeup; both null before any frame. */
        void onCapturedOutput(Bitmap input, Bitmap output);
    }

    public interface PhotoCompletionHandler {
        void onPhotoCompleted(Bitmap source, Bitmap output, Exception error);
    }

    public interface CameraParametersHook {
        void onCameraParameters(Camera.Parameters parameters);
    }

    public interface RecordingCompletionHandler {
        void onRecordingFinished(File file, boolean succeeded, long firstFrameTimestampMs, long lastFrameTimestampMs, int frameCount);
    }

    private MFEAndroidCameraParameters cameraParameters = new MFEAndroidCameraParameters();
    private MFEMakeupLook look = new MFEMakeupLook();
    private final List<MFEMakeupView> views = new ArrayList<>();
    private MFEMakeupEngineDetectionCallback detectionCallback;
    private Camera camera;
    /** Set while the engine runs on the camera, so that onResume opens it again after onPause. */
    private boolean runningWithCamera;
    private Bitmap frame, output;
    private MFETrackingData trackingData;
    private File recordingFile;
    private VideoFrameWriter recording;

    public MFEMakeupEngine(Context context, Region region) {
    }

    /** The stand-in has no face models to load; onLoaded, when given, runs at once. */
    public void loadResources(Context context, Runnable onLoaded) {
        if (onLoaded != null) onLoaded.run();
    }

    /** The stand-in renders one way only. */
    public void setMakeupRenderingParameters(MFEMakeupRenderingParameters parameters) {
    }

    /** Chooses the camera; a running camera is switched at once. */
    public void setCameraParameters(Context context, MFEAndroidCameraParameters parameters) {
        cameraParameters = parameters;
        if (camera != null) {
            releaseCamera();
            openCamera();
        }
    }

    public void startRunningWithCamera(Context context) {
        runningWithCamera = true;
        if (camera == null) openCamera();
    }

    public void onResume(Context context) {
        if (runningWithCamera && camera == null) openCamera();
    }

    public void onPause() {
        releaseCamera();
    }

    public void close() {
        runningWithCamera = false;
        releaseCamera();
    }

    public void attachMakeupView(MFEMakeupView view) {
        views.add(view);
        view.setFrames(frame, output);
    }

    public void setMakeupLook(MFEMakeupLook look) {
        this.look = look;
        render();
    }

    public void setDetectionCallbackForCameraFeed(MFEMakeupEngineDetectionCallback callback) {
        detectionCallback = callback;
    }

    /**
     * Runs on a still photo instead of the camera. The face comes from trackingData when given,
     * else is detected when detectFace is set; the callback gets it.
     */
    public void startRunningWithPhoto(Bitmap photo, boolean detectFace, MFETrackingData trackingData, MFEMakeupEngineImageProcessedCallback callback) {
        runningWithCamera = false;
        releaseCamera();
        frame = photo.copy(Bitmap.Config.ARGB_8888, true);
        this.trackingData = trackingData != null ? trackingData : detectFace ? MFETrackingData.detect(frame) : new MFETrackingData(null);
        render();
        if (callback != null) callback.onImageProcessed(this.trackingData);
    }

    /** Paints the current look on a photo on a worker thread, which also calls the handler. */
    public void applyMakeupToPhotoInBackground(Bitmap photo, boolean recycleInput, PhotoCompletionHandler handler) {
        MFEMakeupLook look = this.look;
        new Thread(() -> {
            if (photo == null || photo.isRecycled()) {
                handler.onPhotoCompleted(photo, null, new IllegalArgumentException("no photo to apply makeup to"));
                return;
            }
            Bitmap result = render(photo, MFETrackingData.detect(photo), look);
            if (recycleInput) photo.recycle();
            handler.onPhotoCompleted(photo, result, null);
        }).start();
    }

    public void captureOutputWithCompletionHandler(CaptureOutputCompletionHandler handler) {
        if (frame == null) {
            handler.onCapturedOutput(null, null);
        } else {
            handler.onCapturedOutput(frame.copy(Bitmap.Config.ARGB_8888, true), output.copy(Bitmap.Config.ARGB_8888, true));
        }
    }

    /**
     * Lets the hook set the camera's parameters, then hands back the current camera frame before
     * and after the makeup.
     */
    public void takePictureFromCameraWithCompletionHandler(boolean playShutterSound, CameraParametersHook hook, PhotoCompletionHandler handler) {
        if (camera == null || frame == null) {
            handler.onPhotoCompleted(null, null, new IllegalStateException("the camera is not running"));
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (hook != null) hook.onCameraParameters(parameters);
        camera.setParameters(parameters);
        camera.enableShutterSound(playShutterSound);
        handler.onPhotoCompleted(frame.copy(Bitmap.Config.ARGB_8888, true), output.copy(Bitmap.Config.ARGB_8888, true), null);
    }

    /** Records the rendered frames to file from the next frame on; the stand-in records no sound. */
    public void startRecordingOutputToVideoFile(File file, boolean withAudio) {
        recordingFile = file;
        try {
            recording = new VideoFrameWriter(new FileOutputStream(file));
        } catch (IOException e) {
            Log.e(TAG, "can't record to " + file, e);
            recording = null;
        }
    }

    public void stopRecording(RecordingCompletionHandler handler) {
        if (recordingFile == null) return;
        File file = recordingFile;
        VideoFrameWriter written = recording;
        recordingFile = null;
        recording = null;
        if (written == null) {
            handler.onRecordingFinished(file, false, 0, 0, 0);
            return;
        }
        boolean succeeded = written.frameCount > 0;
        try {
            written.close();
        } catch (UncheckedIOException e) {
            succeeded = false;
        }
        handler.onRecordingFinished(file, succeeded, written.firstTimestamp, written.lastTimestamp, written.frameCount);
    }

    private void openCamera() {
        try {
            camera = MFEAndroidCamera.openFacing(cameraParameters.isFrontCamera, new Camera.CameraInfo());
            if (camera == null) camera = Camera.open();
            if (camera == null) return;
            MFEAndroidCamera.startPreview(camera, (data, source) -> onCameraFrame(data, source.getParameters().getPreviewSize()));
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "can't open the camera", e);
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera == null) return;
        MFEAndroidCamera.release(camera);
        camera = null;
    }

    private void onCameraFrame(byte[] nv21, Camera.Size size) {
        frame = MFEAndroidCamera.toBitmap(nv21, size.width, size.height, 0, false);
        trackingData = MFETrackingData.detect(frame);
        render();
        if (recording != null) recording.writeFrame(output, System.currentTimeMillis());
        if (detectionCallback != null) detectionCallback.onMFEMakeupFinishedDetection(trackingData);
    }

    private void render() {
        if (frame == null) return;
        output = render(frame, trackingData, look);
        for (MFEMakeupView view : views) view.setFrames(frame, output);
    }

    /** A copy of the frame with each layer's colour painted over its face region. */
    private static Bitmap render(Bitmap frame, MFETrackingData face, MFEMakeupLook look) {
        int width = frame.getWidth(), height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        paint(pixels, width, height, face.regions(MFETrackingData.FACE), look.foundationLayer, look.intensity);
        for (MFEMakeupLayer layer : look.lipLayers) paint(pixels, width, height, face.regions(MFETrackingData.LIPS), layer, look.intensity);
        paint(pixels, width, height, face.regions(MFETrackingData.LIPS), look.lipLinerLayer, look.intensity);
        for (MFEMakeupLayer layer : look.blushLayers) paint(pixels, width, height, face.regions(MFETrackingData.CHEEKS), layer, look.intensity);
        for (MFEMakeupLayer layer : look.eyeShadowLayers) paint(pixels, width, height, face.regions(MFETrackingData.LIDS), layer, look.intensity);
        for (MFEMakeupLayer layer : look.eyeLinerLayers) paint(pixels, width, height, face.regions(MFETrackingData.LASH_LINE), layer, look.intensity);
        for (MFEMakeupLayer layer : look.mascaraLayers) paint(pixels, width, height, face.regions(MFETrackingData.LASH_LINE), layer, look.intensity);
        if (look.browLayer != null && look.browLayer.coloringParams != null) {
            paint(pixels, width, height, face.regions(MFETrackingData.BROWS),
                    Color.rgb(look.browLayer.coloringParams.colorR, look.browLayer.coloringParams.colorG, look.browLayer.coloringParams.colorB),
                    look.browLayer.coloringParams.colorAmount * look.intensity);
        }
        Bitmap rendered = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        rendered.setPixels(pixels, 0, width, 0, 0, width, height);
        return rendered;
    }

    private static void paint(int[] pixels, int width, int height, List<Rect> regions, MFEMakeupLayer layer, float intensity) {
        if (layer == null || layer.product == null) return;
        paint(pixels, width, height, regions, layer.product.color, layer.product.amount * intensity * Color.alpha(layer.product.color) / 255f);
    }

    private static void paint(int[] pixels, int width, int height, List<Rect> regions, int color, float opacity) {
        float a = Math.max(0f, Math.min(1f, opacity));
        if (a == 0f) return;
        for (Rect r : regions) {
            for (int y = Math.max(0, r.top); y < Math.min(height, r.bottom); y++) {
                for (int x = Math.max(0, r.left); x < Math.min(width, r.right); x++) {
                    int p = pixels[y * width + x];
                    pixels[y * width + x] = Color.rgb(Math.round(Color.red(p) * (1 - a) + Color.red(color) * a),
                            Math.round(Color.green(p) * (1 - a) + Color.green(color) * a), Math.round(Color.blue(p) * (1 - a) + Color.blue(color) * a));
                }
            }
        }
    }
}
