/*
 * Feeds either live camera frames or a still bitmap into a hair tracker, passes each tracking
 * result to a renderer that draws hair-coloring looks only when asked, and can record the rendered
 * output to a video file. init installs the renderer. When the render thread starts it creates or
 * resumes the tracker with the shared EGL context. Camera frames and static frames both go through
 * track(), and each finished result updates the renderer and requests a redraw. mCurrentInputState
 * decides whether settings changes must re-emit the still image. init must come before any call
 * that touches mRenderer, and close() releases the camera for good.
 */
package com.selverel.hairtracker.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import androidx.core.content.ContextCompat;

import app.zenleto.ZenleToLoader;

import com.selverel.hairtracker.VideoFrameWriter;
import com.selverel.hairtracker.ml.MFERenderer;
import com.selverel.hairtracker.ml.tracking.HairTracker;
import com.selverel.hairtracker.ml.tracking.HairTrackingResult;
import com.selverel.hairtracker.staticframe.StaticFrameConsumer;
import com.selverel.hairtracker.staticframe.StaticFrameProducer;
import com.selverel.hairtracker.utils.FpsTracker;
import com.selverel.hairtracker.video.VideoRecorder;
import com.selverel.mfecommon.camera.MFEAndroidCamera;
import com.selverel.mfecommon.camera.MFEAndroidCameraParameters;
import com.selverel.mfecommon.camera.MFEHairCameraFactory;
import com.selverel.mfemakeupkit.utils.MFEImage;
import com.selverel.mfemakeupkit.utils.MFESharedGLTextureThread;
import com.selverel.mfemakeupkit.utils.ThreadChecker;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Plays four callback roles at once: tracker results, render-thread lifecycle, camera frames and
 * static-frame delivery, so most traffic between threads passes through this object.
 */
public class MFEHairView extends GLSurfaceView
        implements HairTracker.TrackingCallback, MFERenderer.RenderCallback,
        MFEAndroidCamera.MFEAndroidCameraUpdateCallback, StaticFrameConsumer{
    private static final String TAG = "MFEHair";
    /**
     * Set by init from its region argument before the null check runs.
     */
    public Region serverRegion;

    public enum Region {
        US,
        Europe,
        China
    }

    /**
     * Which source currently feeds the tracker; NONE until startRunningWithCamera or
     * startRunningWithPhoto is first called.
     */
    private enum InputState {
        NONE,
        CAMERA_LIVE_FEED,
        STATIC_IMAGE,
    }

    private Region mRegion;
    private HairViewPrepareCallback mPrepareCallback;
    /**
     * Held in an AtomicReference so checks made from callback threads see the latest value set on
     * the UI thread.
     */
    private final AtomicReference<InputState> mCurrentInputState = new AtomicReference<>(InputState.NONE);
    /**
     * get() is null-checked at every use; startRunningWithCamera treats a null camera as the view
     * having been closed.
     */
    private final MFEAndroidCamera.SingletonReference mCameraRef;
    private VideoRecorder mVideoRecorder;
    /**
     * Started when a photo becomes the input and ticked once per tracking result.
     */
    private final FpsTracker fpsTracker = new FpsTracker();

    /**
     * Set an onError callback that will be called when internal errors occur
     * @param handler the onError callback
     */
    public void setErrorCallback(HairViewErrorCallback handler) {
        // Only a weak reference is kept, so the caller must hold the handler strongly or errors
        // are dropped silently.
        mErrorCallbackRef = new WeakReference<>(handler);
    }

    private WeakReference<HairViewErrorCallback> mErrorCallbackRef = new WeakReference<>(null);

    /**
     * Forwards camera errors unchanged; they are lost if no handler is still reachable.
     */
    @Override
    public void onProcessCameraFrameErrors(ArrayList<Throwable> errors) {
        HairViewErrorCallback errorCallback = mErrorCallbackRef.get();
        if(errorCallback != null) {
            errorCallback.onHairViewError(errors);
        }
    }

    /**
     * Weakly held like the error handler; updates stop once the caller lets it go.
     */
    public void setHairStateCallback(HairViewHairStateCallback handler) {
        mStateCallbackRef = new WeakReference<>(handler);
    }

    private WeakReference<HairViewHairStateCallback> mStateCallbackRef = new WeakReference<>(null);

    @Override
    public void onStaticFrameProducerStarted() {
        // The view renders only on request, so without this call nothing would draw until the
        // first tracking result.
        requestRender();
    }

    /**
     * The tracker exists only after onRenderThreadStart, so a static frame that arrives earlier
     * fails with an AssertionError; the last argument is true here and false for camera frames.
     */
    @Override
    public void onReceivedStaticFrame(Bitmap img, boolean maskOnly) {
        if (mHairTrackingThread == null) {
            throw new AssertionError("RenderThread is not ready.");
        }
        mHairTrackingThread.track(img, maskOnly, true);
    }

    @Override
    public void onTrackerReady() {
        // Relays tracker readiness to the callback given to init.
        mPrepareCallback.onHairViewReady();
    }


    @Override
    public void onNewCameraFrame(MFEImage mfeImage) {
        // Copies the field to a local so that close() setting it to null between the check and the
        // call cannot cause a NullPointerException; a frame that arrives after close is dropped.
        HairTracker hairTrackingThread = mHairTrackingThread;
        if (hairTrackingThread != null) {
            hairTrackingThread.track(mfeImage.getBitmap(), true, false);
        }
    }


    @Override
    public void onRenderThreadStart(EGLContext context) {
        if (mHairTrackingThread == null) {
            mHairTrackingThread = new HairTracker(getContext(), mRegion, context, this);
        }
        mHairTrackingThread.setSharedContext(context);
        mHairTrackingThread.resume();
    }

    @Override
    public void onHairTrackingStopped(boolean isImage) {
        if (isImage) {
            // Produces the next static frame only while a still image is the input. This keeps the
            // producer from restarting after a switch to the camera. The producer is checked again
            // on the main thread, where close() and the switch to the camera drop it.
            if (mCurrentInputState.get() == InputState.STATIC_IMAGE) {
                if (mStaticFrameProducer != null) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (mStaticFrameProducer != null) {
                            mStaticFrameProducer.produce(true);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onHairTrackingDone(HairTracker hairTracker, HairTrackingResult results, long timestampMillis) {
        // A null result still notifies the state callback, with a null mask and hairDetected
        // false, before the renderer is updated and a redraw is requested.
        HairViewHairStateCallback stateCallback = mStateCallbackRef.get();
        if(stateCallback != null) {
            stateCallback.onHairStateUpdated(results!=null ? results.mask : null,
                    results!=null && results.recognized);
        }
        mRenderer.updateHairTrackingData(results);
        fpsTracker.tick();
        requestRender();
    }

    @Override
    public void onRenderThreadStop() {
        // Pauses the tracker and frees its GL resources, so the next onRenderThreadStart can
        // resume it with a fresh context.
        if (mHairTrackingThread != null) {
            mHairTrackingThread.pause();
            mHairTrackingThread.releaseGlThread();
        }
    }

    @Override
    public void onRenderingDone(int fboId) {
        // Writes the finished framebuffer into the encoder at the size captured when recording
        // started; both are set in the same post-draw task, so the size array exists whenever a
        // recorder does.
        if (mVideoRecorder != null) {
            mVideoRecorder.getFrameWriter().writeFrame(videoFrameBufferDimension[0], videoFrameBufferDimension[1], fboId, mVideoRecorder.getTimestamp());
        }
    }

    public MFEHairView(Context context) {
        // Both constructors load the native library and run jniInit before the camera reference is
        // made, since the native calls need the library loaded.
        super(context);
        ZenleToLoader.load();
        jniInit(context.getAssets());
        mCameraRef = new MFEAndroidCamera.SingletonReference(context, MFEHairCameraFactory.instance);
    }

    public MFEHairView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ZenleToLoader.load();
        jniInit(context.getAssets());
        mCameraRef = new MFEAndroidCamera.SingletonReference(context, MFEHairCameraFactory.instance);
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Static hook that binds the native methods through registerNatives.
     */
    public static void onLibraryLoaded() {
        registerNatives();
    }
    private native void jniInit(AssetManager assetManager);
    public static native void registerNatives();


    /**
     * Null until init; most public methods dereference it directly, so init has to be called
     * first.
     */
    MFERenderer mRenderer;
    /**
     * Created in onRenderThreadStart and set to null in close.
     */
    HairTracker mHairTrackingThread;

    /**
     * Replaced for each new photo and set to null when switching to the camera or on close.
     */
    StaticFrameProducer mStaticFrameProducer;

    /**
     * Requests an OpenGL ES 2 context and RENDERMODE_WHEN_DIRTY, so every change below must call
     * requestRender to become visible.
     */
    public void init( Region region, HairViewPrepareCallback prepareCallback)
    {
        serverRegion = region;
        if (region == null)
        {
            throw new IllegalArgumentException("region must not be null");
        }
        mRegion = region;
        mPrepareCallback = prepareCallback;
        setEGLContextClientVersion(2);
        setRenderer(mRenderer = new MFERenderer(getContext(), region, this));
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /** Sets the looks to render; null or an empty collection removes all looks. */
    public void setLooks(Collection<HairColoringLook> idLooks) {
        // Each look is cloned, so later changes the caller makes to its objects do not reach the
        // renderer.
        HairColoringLook[] looksClone = new HairColoringLook[0];
        if(idLooks != null) {
            HairColoringLook[] looks = idLooks.toArray(new HairColoringLook[0]);
            looksClone = new HairColoringLook[looks.length];
            for (int i = 0; i < looksClone.length; ++i) {
                looksClone[i] = looks[i].clone();
            }
        }
        if(looksClone.length > 0) {
            // Only the first look's renderingVersion picks the guided filter mode; with three
            // looks, looks[1] and looks[2] have no effect on it. The mode is not set if the
            // tracker does not exist yet.
            if (mHairTrackingThread != null) {
                mHairTrackingThread.setGuidedFilterMode(looksClone[0].renderingVersion);
            }
        }
        // Every setter locks the renderer object, so updates coming from different caller threads
        // are applied one at a time.
        synchronized (mRenderer) {
            mRenderer.setLooks(looksClone);
        }
        requestRender();
    }

    public void setSkinSmoothingAmount(float amount) {
        synchronized (mRenderer) {
            mRenderer.setSkinSmoothingAmount(amount);
        }
        requestRender();
    }

    public void setEnableRootRecoloring(boolean enable) {
        synchronized (mRenderer) {
            mRenderer.setEnableRootRecoloring(enable);
        }
        requestRender();
    }

    public void onConfigurationChanged(Context context) {
        MFEAndroidCamera camera = mCameraRef.get();
        if (camera != null) {
            camera.onConfigurationChanged(context);
        }
    }

    public void clearTargetColor() {
        mRenderer.clearTargetColor();
        // A still image yields no new frames by itself, so the producer is asked to re-emit it;
        // the camera feed redraws on its own.
        if (mCurrentInputState.get() == InputState.STATIC_IMAGE) {
            if (mStaticFrameProducer != null) {
                mStaticFrameProducer.refresh();
            }
        }
    }

    /**
     * Monitor and flag that let onPause block until the render thread finishes its last draw;
     * surfaceDestroyed also releases the wait.
     */
    final Object mWaitForLastDrawToFinish = new Object();
    volatile boolean mLastDrawAlreadyFinished;

    @Override
    public void onPause() {
        if (mHairTrackingThread != null) {
            // The still image is refreshed before the tracker pauses and the producer stops, so
            // the frame shown after resume matches the current settings.
            if (mCurrentInputState.get() == InputState.STATIC_IMAGE) {
                if (mStaticFrameProducer != null) {
                    mStaticFrameProducer.refresh();
                }
            }
            mHairTrackingThread.pause();
        }
        if (mStaticFrameProducer != null) {
            mStaticFrameProducer.stop();
        }
        MFEAndroidCamera camera = mCameraRef.get();
        if (camera != null) {
            camera.onPause();
        }

        // Turning the renderer off before the final draw keeps the next frame from doing live work
        // while pausing.
        mRenderer.setTurnOffRenderer(true);
        if(mRenderer.hasRenderThreadStarted()) {
            // Wait for the render thread to finish its last draw before pausing
            mLastDrawAlreadyFinished = false;
            mRenderer.postOnDrawEnd(() -> {
                synchronized (mWaitForLastDrawToFinish) {
                    mLastDrawAlreadyFinished = true;
                    mWaitForLastDrawToFinish.notify();
                }
            });
            requestRender();
            synchronized (mWaitForLastDrawToFinish) {
                try {
                    if(!mLastDrawAlreadyFinished) {
                        mWaitForLastDrawToFinish.wait();
                    }
                } catch (InterruptedException e) {
                    HairViewErrorCallback errorCallback = mErrorCallbackRef.get();
                    if(errorCallback != null) {
                        errorCallback.onHairViewError(new ArrayList<>(Collections.singletonList(e)));
                    }
                }
            }
        }

        MFESharedGLTextureThread.onPause();
    }

    @Override
    public void onResume() {
        // Resumes in roughly the reverse order of onPause. The tracker is resumed here only if the
        // render thread has already started; otherwise onRenderThreadStart resumes it.
        MFESharedGLTextureThread.onResume();
        mRenderer.setTurnOffRenderer(false);
        requestRender();
        if (mRenderer.hasRenderThreadStarted()) {
            if (mHairTrackingThread != null) {
                mHairTrackingThread.resume();
            }
        }
        if (mStaticFrameProducer != null) {
            mStaticFrameProducer.start();
        }
        MFEAndroidCamera camera = mCameraRef.get();
        if (camera != null) {
            camera.onResume(getContext());
        }
        // On API 23 and above a second render request is made after the camera resumes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestRender();
        }
    }

    public void setCompareRatio(float compareRatio) {
        mRenderer.updateSplitRatio(compareRatio);
        // Only a still image needs an explicit refresh to show the new split.
        if (mCurrentInputState.get() == InputState.STATIC_IMAGE) {
            if (mStaticFrameProducer != null) {
                mStaticFrameProducer.refresh();
            }
        }
    }

    @Deprecated
    public void updateCompareRatio(float compareRatio) {
        mRenderer.updateSplitRatio(compareRatio);
        if (mCurrentInputState.get() == InputState.STATIC_IMAGE) {
            if (mStaticFrameProducer != null) {
                mStaticFrameProducer.refresh();
            }
        }
    }

    public void startRunningWithCamera(Context context,
                                       MFEAndroidCameraParameters cameraParams) {
        // Must run on the UI thread. Any photo producer is stopped and dropped first, so that
        // onHairTrackingStopped will not restart it.
        if (ThreadChecker.isOnUiThread()) {
        } else {
            throw new IllegalStateException("must call startRunningWithCamera() of MFEMakeupEngine in UI thread");
        }
        if (mStaticFrameProducer != null) {
            mStaticFrameProducer.stop();
            mStaticFrameProducer = null;
        }
        mCurrentInputState.set(InputState.CAMERA_LIVE_FEED);
        MFEAndroidCamera camera = mCameraRef.get();
        if (camera == null) {
            throw new IllegalStateException("This method cannot be called after MFEHairView.close() is called");
        }

        camera.onResume(context);
        camera.setCameraParameters(context, cameraParams);
        camera.requestCameraFramesForCallback(context, this);
    }

    public void startRunningWithPhoto(Bitmap bitmap) {
        if (ThreadChecker.isOnUiThread()) {
        } else {
            throw new IllegalStateException("must call startRunningWithPhoto() of MFEHairView in UI thread");
        }
        // An immutable input is copied to a mutable ARGB_8888 bitmap. A mutable bitmap in another
        // config, such as RGB_565, is not copied and is rejected by the check below; a failed copy
        // returning null is rejected there too.
        if (!bitmap.isMutable()) { // Create a mutable copy if input Bitmap isn't mutable
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        if (bitmap == null ||
                bitmap.isRecycled() ||
                bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0 ||
                bitmap.getConfig() != Bitmap.Config.ARGB_8888
        ) {
            throw new IllegalArgumentException("Invalid bitmap to apply makeup on");
        }

        MFEAndroidCamera camera = mCameraRef.get();
        // Camera callbacks stop before the state becomes STATIC_IMAGE, and the old producer stops
        // before the new one starts, so only one producer delivers frames.
        if (camera != null) {
            camera.stopCameraFramesForCallback(this);
        }
        mCurrentInputState.set(InputState.STATIC_IMAGE);
        if (mStaticFrameProducer != null) {
            mStaticFrameProducer.stop();
        }
        mStaticFrameProducer = new StaticFrameProducer(this, bitmap);
        mStaticFrameProducer.start();

        // Start FPS tracking
        fpsTracker.start();
    }

    /**
     * Framebuffer size read on the GL thread: width in [0], height in [1].
     */
    private int videoFrameBufferDimension[];

    public void startRecordingOutputToVideoFile(File outputFile, boolean hasAudio) {

        // Runs on the render thread after a draw, so eglGetCurrentContext returns the renderer's
        // context for the encoder to share. Any recording already running is finished and closed
        // first. The frame size is set only when the native width is positive.
        mRenderer.postOnDrawEnd(() -> {
            if (mVideoRecorder != null) {
                mVideoRecorder.finish();
                mVideoRecorder.getFrameWriter().close();
                mVideoRecorder = null;
            }
            EGLContext currentContext = EGL14.eglGetCurrentContext();
            mVideoRecorder = new VideoRecorder(currentContext, outputFile, hasAudio);
            videoFrameBufferDimension = new int[2];
            mRenderer.jniGetFramebufferWidthHeight(videoFrameBufferDimension);
            int height = videoFrameBufferDimension[1];
            int width = videoFrameBufferDimension[0];
            if (width > 0) {
                mVideoRecorder.setFrameSize(width, height);
            }
        });
    }

    public void stopRecording(RecordVideoOutputCompletionHandler completionHandler) {
        // The completion handler runs on the render thread; with no active recording it receives a
        // null file, false and zero times.
        mRenderer.postOnDrawEnd(() -> {
            if (mVideoRecorder != null) {
                mVideoRecorder.finish();
                mVideoRecorder.getFrameWriter().close();
                File outputFile = mVideoRecorder.outputFile;
                boolean hasAudio = mVideoRecorder.hasAudio;
                long startTime = mVideoRecorder.startTime;
                long endTime = mVideoRecorder.endTime;
                mVideoRecorder = null;
                if (completionHandler != null) {
                    completionHandler.onVideoRecorded(outputFile, hasAudio, startTime, endTime);
                }
            } else {
                if (completionHandler != null) {
                    completionHandler.onVideoRecorded(null, false, 0, 0);
                }
            }
        });
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        // Sets the flag and notifies under the lock, so an onPause waiting for a draw that will
        // never happen is released.
        synchronized (mWaitForLastDrawToFinish) {
            mLastDrawAlreadyFinished = true;
            mWaitForLastDrawToFinish.notify();
            mRenderer.onSurfaceViewDestroyed();
            if (mHairTrackingThread != null) {
                mHairTrackingThread.releaseGlThread();
            }
        }
    }

    public void close() {
        // After the tracker and producer are dropped, the camera reference is released, and
        // startRunningWithCamera then throws.
        if (mHairTrackingThread != null) {
            mHairTrackingThread.close();
        }
        mHairTrackingThread = null;
        if (mStaticFrameProducer != null) {
            mStaticFrameProducer.stop();
            mStaticFrameProducer = null;
        }
        MFEAndroidCamera camera = mCameraRef.get();
        if (camera != null) {
            camera.stopCameraFramesForCallback(this);
        }
        mCameraRef.release();
    }

    @Override
    public void finalize() throws Throwable {
        // close() also runs when the object is finalized.
        close();
        super.finalize();
    }

    public interface RecordVideoOutputCompletionHandler {
        void onVideoRecorded(File outputFile, boolean hasAudio, long beginTimeMicroSecond, long endTimeMicroSecond);
    }

    public interface HairViewHairStateCallback{ void onHairStateUpdated(Bitmap hairMask, boolean hairDetected); }
    public interface HairViewPrepareCallback{ void onHairViewReady(); }
    public interface HairViewErrorCallback{ void onHairViewError(ArrayList<Throwable> errors); }

    public void captureFrame(final MFERenderer.FrameCaptureCallback callback) {

        // Capture is enabled and a still image is re-emitted so a fresh frame gets drawn.
        // Exceptions thrown directly by capture go to the error handler, not to the callback.
        mRenderer.enableCapture();
        if (mCurrentInputState.get() == InputState.STATIC_IMAGE) {
            if (mStaticFrameProducer != null) {
                mStaticFrameProducer.refresh();
            }
        }

        try {
            mRenderer.capture(callback);
        }
        catch (Exception e) {
            HairViewErrorCallback errorCallback = mErrorCallbackRef.get();
            if (errorCallback != null) {
                errorCallback.onHairViewError(new ArrayList<Throwable>(Collections.singletonList(e)));
            }
        }
    }

    public void captureFrameMaintainAspect(final MFERenderer.FrameCaptureCallback callback) {

        // Wraps the caller's callback. Errors go only to the view's error handler, never to the
        // caller's onError. Both bitmaps are scaled to the renderer's output size, and that size
        // is what gets passed on.
        captureFrame(new MFERenderer.FrameCaptureCallback() {

            @Override
            public void onError(Exception e) {

                HairViewErrorCallback errorCallback = mErrorCallbackRef.get();
                if (errorCallback != null) {
                    errorCallback.onHairViewError(new ArrayList<Throwable>(Collections.singletonList(e)));
                }
            }

            @Override
            public void onFrameCaptured(Bitmap originalImage, Bitmap mask, int capturedWidth, int capturedHeight) {

                int width = mRenderer.getOutputWidth();
                int height = mRenderer.getOutputHeight();

                Bitmap scaledLookImage = scaleCenterCrop(originalImage, height, width);
                Bitmap scaledMask = scaleCenterCrop(mask, height, width);

                callback.onFrameCaptured(scaledLookImage, scaledMask, width, height);
            }
        });
    }

    /**
     * Scales by the larger of the two ratios so the source covers the target, then centers it and
     * crops the overflow. Example: a 200x100 source into 100x100 gives xScale 0.5 and yScale 1.0,
     * so scale is 1.0 and the scaled size stays 200x100; left is -50 and top is 0, so the middle
     * 100 columns remain.
     */
    private static Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {

        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling factor must be bigger.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Let's find out the coordinates of center in the scaled bitmap
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;

        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }

    public void getOriginalHairColor(final OriginalHairColorCallback callback) {
        // The renderer may report from another thread, so the result is always posted to the main
        // looper before the caller sees it.
        mRenderer.getOriginalHairColor(colors -> {
            new Handler(Looper.getMainLooper()).post(() -> {
                callback.onOriginalHairColorDetected(colors);
            });
        });
    }

    public boolean hasRenderThreadStarted() {
        return mRenderer.hasRenderThreadStarted();
    }

    public interface OriginalHairColorCallback extends MFERenderer.OriginalHairColorCallback {
        @Override
        void onOriginalHairColorDetected(int[] colors);
    }

    public void pauseTrack() {
        // Affects only the tracker; this does nothing before the render thread has started or
        // after close.
        if (mHairTrackingThread != null) {
            mHairTrackingThread.pause();
        }
    }

    public void resumeTrack() {
        // Has no effect once close has set the tracker to null.
        if (mHairTrackingThread != null) {
            mHairTrackingThread.resume();
        }
    }
}
