/*
 * Exposes a hair-colouring camera view to JavaScript as a React Native module. initEngine must run
 * first: it fetches the view from SelverelStore inside a UI block, initialises it, and then starts
 * the front camera, which also creates the shared look. The colour, effect, intensity and
 * visibility setters change that one look object on the UI thread and send it back to the view, so
 * each call builds on the earlier ones. Photos, recordings and gallery images go through the view,
 * and results come back through React callbacks; a gallery pick returns via onActivityResult. Host
 * lifecycle events pause, resume and close the view.
 */
package com.zaldavel.react.selverel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;
import com.selverel.hairtracker.api.HairColoringBlendEffect;
import com.selverel.hairtracker.api.HairColoringLook;
import com.selverel.hairtracker.api.MFEHairColorHistogram;
import com.selverel.hairtracker.api.MFEHairView;
import com.selverel.hairtracker.ml.MFERenderer;
import com.selverel.mfecommon.camera.MFEAndroidCameraParameters;
import com.zaldavel.react.selverel.callback.GetViewCallback;
import com.zaldavel.react.selverel.utils.SelverelStore;
import com.zaldavel.react.selverel.utils.SelverelUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SelverelHairModule extends ReactContextBaseJavaModule implements LifecycleEventListener, ActivityEventListener {

    public static final String NAME = "SelverelHairHandler";
    /**
     * Bound to the main looper; initEngine posts runCamera through it, so the camera starts on the
     * main thread whichever thread runs the engine's init callback.
     */
    private Handler mMainHandler;

    /**
     * The single look shared by every colour, effect and intensity setter. It is replaced by a
     * fresh HairColoringLook on every runCamera call and is null before the first one, so those
     * setters need the camera to have been started.
     */
    private HairColoringLook mLook;

    /**
     * Camera settings, rebuilt with the front camera selected each time the camera is started.
     */
    private MFEAndroidCameraParameters parameters;

    private ReactApplicationContext context;

    /**
     * Set from SelverelStore inside a UI block by getView or getViewWithStartCamera. It is null
     * until one of them has run, which is why the lifecycle handlers check it.
     */
    private MFEHairView mMFEHairView;

    private int tag = 9999;

    /**
     * Request code passed to startActivityForResult and matched in onActivityResult, so the
     * gallery pick can be told apart from other activity results.
     */
    private static final int RESULT_TYPE_APPLY_PHOTO = 101;

    /**
     * Pending gallery callback. It is set back to null after it is invoked, so a later result
     * cannot invoke it a second time; a React Native callback may be invoked only once.
     */
    private Callback galleryCallBack = null;


    public SelverelHairModule(ReactApplicationContext context) {
        super(context);
        mMainHandler = new Handler(Looper.getMainLooper());
        this.context=context;
        // Registering for both host lifecycle and activity events lets the view follow pause,
        // resume and destroy, and lets onActivityResult receive the gallery pick.
        context.addLifecycleEventListener(this);
        context.addActivityEventListener(this);
    }



    /**
     * The view is read from SelverelStore, not looked up by nativeId, which is only recorded in
     * tag. Running inside a UI block defers the read until pending view operations have been
     * executed. The callback runs after mMFEHairView is assigned.
     */
    private void getView(int nativeId, GetViewCallback callback) {
        tag = nativeId;
        context.getNativeModule(UIManagerModule.class).addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                mMFEHairView = SelverelStore.getInstance().getMfeHairView();
                callback.onViewGot();
            }
        });
    }

    /**
     * Works like getView but also starts the front camera inside the UI block before the callback
     * runs. Unlike runCamera, it does not create mLook.
     */
    private void getViewWithStartCamera(int nativeId, GetViewCallback callback) {
        tag = nativeId;
        context.getNativeModule(UIManagerModule.class).addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                mMFEHairView = SelverelStore.getInstance().getMfeHairView();
                parameters = new MFEAndroidCameraParameters();
                parameters.isFrontCamera = true;
                mMFEHairView.startRunningWithCamera(context, parameters);
                callback.onViewGot();
            }
        });
    }


    @ReactMethod
    public void initEngine(int nativeId, Callback initCallback) {
        // The engine is initialised only after the view has been fetched. When init completes,
        // runCamera is posted to the main handler and initCallback is invoked at once, so
        // JavaScript may be told before the camera has actually started.
        getView(nativeId, () -> mMFEHairView.init(MFEHairView.Region.US, () -> {
            mMainHandler.post(() -> runCamera());
            initCallback.invoke();
        }));
    }


    /**
     * Runs on the current activity's UI thread, so an activity must be attached. Each call creates
     * a new mLook, so any colour, effect or intensity set earlier is dropped from the look and
     * must be applied again.
     */
    public void runCamera() {
        Activity activity = this.getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                parameters = new MFEAndroidCameraParameters();
                mLook = new HairColoringLook();
                parameters.isFrontCamera = true;
                mMFEHairView.startRunningWithCamera(context, parameters);
            }
        });
    }

    @ReactMethod
    public void startCamera() {
        // Lets JavaScript restart the camera; as with initEngine, this also resets mLook.
        runCamera();
    }

    @ReactMethod
    public void takePhoto(int nativeId, Callback successCallback, Callback failureCallback) {
        // captureFrame delivers a before and an after bitmap; only the after bitmap is written to
        // a file, and its path is passed to successCallback.
        mMFEHairView.captureFrame(new MFERenderer.FrameCaptureCallback() {
            @Override
            public void onFrameCaptured(Bitmap beforePhoto, Bitmap afterPhoto, int width, int height) {
                // When either bitmap is null, neither callback is invoked, so JavaScript gets no
                // answer for that capture.
                if (afterPhoto != null && beforePhoto != null) {
                    String photoPath = SelverelUtils.bitmapToFilePath(context, afterPhoto);
                    successCallback.invoke(photoPath);
                }
            }

            @Override
            public void onError(Exception e) {
                // failureCallback is optional here and is invoked with no arguments.
                if (failureCallback != null)
                    failureCallback.invoke();
            }
        });
    }

    /**
     * The callback is kept until onActivityResult: true once the picked photo is on the view, false
     * on cancel. A second call before a result arrives replaces the earlier callback.
     */
    @ReactMethod
    public void applyPhotoToHairView(int nativeId, Callback imgCallback) {
        galleryCallBack = imgCallback;
        // open gallery
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The request code routes the picker's result to onActivityResult; getCurrentActivity must
        // return an activity here.
        this.getCurrentActivity().startActivityForResult(intent, RESULT_TYPE_APPLY_PHOTO);
    }

    @ReactMethod
    public void syncEngineLifecycle(boolean appReady) {
        Activity activity = this.getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // true resumes the view and false pauses it; both branches do nothing while the
                // view has not yet been fetched.
                if (appReady) {
                    if (mMFEHairView != null)
                        mMFEHairView.onResume();
                } else {
                    if (mMFEHairView == null)
                        return;
                    mMFEHairView.onPause();
                }
            }
        });

    }

    /**
     * The view is paused before it is closed, as on host destroy.
     */
    @ReactMethod
    public void stopEngine() {
        Activity activity = this.getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMFEHairView.onPause();
                mMFEHairView.close();
            }
        });

    }

    @ReactMethod
    public void startRecordVideo(int nativeId) {
        Activity activity = this.getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                File dir = SelverelUtils.getInternalHairDir(context);
                // Each recording gets a new file in the internal hair directory, named by the
                // current time in milliseconds plus ".mp4".
                File tempFile = new File(dir, System.currentTimeMillis() + ".mp4");
                try {
                    // The empty file is created before recording starts. If creating it throws,
                    // the error is logged and recording never starts.
                    tempFile.createNewFile();
                    mMFEHairView.startRecordingOutputToVideoFile(tempFile, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @ReactMethod
    public void stopRecordVideo(int nativeId, Callback recordSucCallback, Callback failureCallback) {
        Activity activity = this.getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMFEHairView.stopRecording(new MFEHairView.RecordVideoOutputCompletionHandler() {
                    @Override
                    public void onVideoRecorded(File videoFile, boolean hasAudio, long beginTimeMicroSecond, long endTimeMicroSecond) {
                        // Success needs a file and a positive duration. For example, begin 2000000
                        // and end 5500000 microseconds give 3.5 seconds and return the absolute
                        // path, while equal timestamps or a null file invoke failureCallback with
                        // an empty string.
                        if (videoFile != null && endTimeMicroSecond - beginTimeMicroSecond > 0) {
                            recordSucCallback.invoke(videoFile.getAbsolutePath());
                        } else {

                            failureCallback.invoke("");
                        }
                    }
                });
            }
        });

    }

    @ReactMethod
    public void setBeforeAfterRatio(int nativeId, Float ratio) {
        Activity activity = this.getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ratio is handed to the view unchanged; no range is enforced here.
                mMFEHairView.setCompareRatio(ratio);
            }
        });

    }

    @ReactMethod
    public void setEffectLevel(int nativeId, Float level) {
        Activity activity = this.getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the intensity field changes and the whole look is sent again, so the swatch
                // and blend effect set earlier are kept.
                mLook.hairColorIntensity = level;
                // setLooks receives a one-element list holding the same mLook object, built as an
                // anonymous ArrayList subclass.
                mMFEHairView.setLooks(new ArrayList<HairColoringLook>() {{
                    add(mLook);
                }});
            }
        });
    }

    @ReactMethod
    public void setShineIntensity(int nativeId, Float level) {
        Activity activity = this.getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // As with the colour intensity, only the shine field changes and the full look is
                // applied again.
                mLook.shineIntensity = level;
                mMFEHairView.setLooks(new ArrayList<HairColoringLook>() {{
                    add(mLook);
                }});
            }
        });
    }

    @ReactMethod
    public void setSkinSmoothingAmount(int nativeId, Float amount) {
        Activity activity = this.getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skin smoothing goes straight to the view rather than through mLook.
                mMFEHairView.setSkinSmoothingAmount(amount);
            }
        });

    }


    /**
     * An empty colorHex clears the target colour but leaves the earlier swatch on mLook. Otherwise
     * the hex is split into channels, e.g. "#FF8800" gives red 255, green 136, blue 0. A string
     * Color.parseColor cannot parse is logged and the call changes nothing.
     */
    @ReactMethod
    public void setEffect(int nativeId, String colorHex, String effect) {
        Activity activity = this.getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!colorHex.equals("")) {
                    int color;
                    try {
                        color = Color.parseColor(colorHex);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        return;
                    }
                    int red = Color.red(color);
                    int green = Color.green(color);
                    int blue = Color.blue(color);
                    try {
                        // If the swatch cannot be built from the channels, the error is logged and
                        // the method goes on to set the blend effect, with the previous swatch
                        // still on mLook.
                        mLook.swatch = new MFEHairColorHistogram(context, red, green, blue);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    mMFEHairView.clearTargetColor();
                }

                // Each effect name selects a fixed HairColoringBlendEffect index. Any name not
                // listed, including an empty one, falls back to the same effect as "full".
                if (effect.equals("customVertical")) {
                    mLook.blendEffect = HairColoringBlendEffect.getEffect(12);
                } else if (effect.equals("full")) {
                    mLook.blendEffect = HairColoringBlendEffect.getEffect(0);
                } else if (effect.equals("grownOut")) {
                    mLook.blendEffect = HairColoringBlendEffect.getEffect(3);
                } else if (effect.equals("grownOutInverse")) {
                    mLook.blendEffect = HairColoringBlendEffect.getEffect(7);
                } else if (effect.equals("middle")) {
                    mLook.blendEffect = HairColoringBlendEffect.getEffect(9);
                } else if (effect.equals("ombre")) {
                    mLook.blendEffect = HairColoringBlendEffect.getEffect(1);
                } else if (effect.equals("ombreInverse")) {
                    mLook.blendEffect = HairColoringBlendEffect.getEffect(5);
                } else if (effect.equals("root")) {
                    mLook.blendEffect = HairColoringBlendEffect.getEffect(4);
                } else if (effect.equals("rootInverse")) {
                    mLook.blendEffect = HairColoringBlendEffect.getEffect(8);
                } else if (effect.equals("sombre")) {
                    mLook.blendEffect = HairColoringBlendEffect.getEffect(2);
                } else if (effect.equals("sombreInverse")) {
                    mLook.blendEffect = HairColoringBlendEffect.getEffect(6);
                } else if (effect.equals("verticalStripes1")) {
                    mLook.blendEffect = HairColoringBlendEffect.getEffect(10);
                } else if (effect.equals("verticalStripes2")) {
                    mLook.blendEffect = HairColoringBlendEffect.getEffect(11);
                } else {
                    mLook.blendEffect = HairColoringBlendEffect.getEffect(0);
                }
                // The look is sent again even when colorHex was empty, so a new blend effect
                // applies alongside whatever swatch mLook still holds.
                mMFEHairView.setLooks(new ArrayList<HairColoringLook>() {{
                    add(mLook);
                }});

            }
        });


    }


    @ReactMethod
    public void setBlendGradientTopOffset(int nativeId, Float topOffset) {
        Activity activity = this.getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the parameter on mLook changes and nothing is sent to the view, so the
                // offset shows up with the next call that runs setLooks, such as setEffect or
                // setEffectLevel.
                mLook.blendEffectParams.blendGradientOffsetTop = topOffset;
            }
        });
    }

    @ReactMethod
    public void setBlendGradientBottomOffset(int nativeId, Float bottomOffset) {
        Activity activity = this.getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // As with the top offset, this takes effect only when the look is next sent to the
                // view.
                mLook.blendEffectParams.blendGradientOffsetBottom = bottomOffset;
            }
        });
    }

    @ReactMethod
    public void setShouldHideEffects(int nativeId, Boolean shouldHideEffects) {
        Activity activity = this.getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hiding clears the target colour and replaces the swatch with an empty histogram.
                // Passing false later sends the look without the earlier colour, so setEffect must
                // be called again to bring a colour back.
                if (shouldHideEffects) {
                    mMFEHairView.clearTargetColor();
                    mLook.swatch = new MFEHairColorHistogram();
                    mMFEHairView.setLooks(new ArrayList<HairColoringLook>() {{
                        add(mLook);
                    }});
                } else {
                    mMFEHairView.setLooks(new ArrayList<HairColoringLook>() {{
                        add(mLook);
                    }});
                }
            }
        });
    }

    @ReactMethod
    public void setShouldEnableRootRecoloring(int nativeId, Boolean shouldEnableRootRecoloring) {
        Activity activity = this.getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (shouldEnableRootRecoloring) {
                    mMFEHairView.setEnableRootRecoloring(true);
                } else {
                    mMFEHairView.setEnableRootRecoloring(false);
                }
            }
        });
    }

    @ReactMethod
    public void clearEffect(int nativeId) {
        Activity activity = this.getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same reset as hiding effects: the target colour is cleared and the swatch
                // emptied, while the blend effect and intensities stay on mLook.
                mMFEHairView.clearTargetColor();
                mLook.swatch = new MFEHairColorHistogram();
                mMFEHairView.setLooks(new ArrayList<HairColoringLook>() {{
                    add(mLook);
                }});
            }
        });

    }

    @Override
    public void onHostResume() {
        // The null checks let host lifecycle events arrive before initEngine has fetched the view.
        if (mMFEHairView != null)
            mMFEHairView.onResume();
    }

    @Override
    public void onHostPause() {
        if (mMFEHairView != null)
            mMFEHairView.onPause();
    }

    /**
     * On destroy the view is paused, then closed.
     */
    @Override
    public void onHostDestroy() {
        if (mMFEHairView != null) {
            mMFEHairView.onPause();
            mMFEHairView.close();
        }
    }


    @Override
    public String getName() {
        // JavaScript looks this module up among the native modules by this name.
        return NAME;
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only this module's gallery request is handled, and only when the picker returned data;
        // an OK result without data leaves galleryCallBack pending.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == RESULT_TYPE_APPLY_PHOTO) {
            // The picked image is decoded at full resolution as ARGB_8888, with no transform and
            // no memory or disk caching, so the view receives the chosen file's original pixels.
            Glide.with(context)
                    .asBitmap()
                    .dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .downsample(DownsampleStrategy.NONE)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .load(data.getData())
                    .into(new CustomTarget<Bitmap>() {

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // If the view was never fetched, the bitmap is dropped and
                            // galleryCallBack stays pending.
                            if (mMFEHairView != null) {
                                System.out.println("dana setHairStateCallback");
                                // The hair-state callback fires once: it unregisters itself after
                                // the first update, whether or not hair was detected.
                                mMFEHairView.setHairStateCallback(new MFEHairView.HairViewHairStateCallback() {
                                    @Override
                                    public void onHairStateUpdated(Bitmap resultImage, boolean isHairDetected) {
                                        if (!isHairDetected) {
                                            System.out.println("dana no");
                                        } else {
                                            System.out.println("dana yes");
                                        }
                                        mMFEHairView.setHairStateCallback(null);
                                    }

                                });
                                System.out.println("dana startRunningWithPhoto");
                                mMFEHairView.startRunningWithPhoto(resource);
                                // galleryCallBack reports true as soon as the photo is handed to
                                // the view, before hair detection reports back.
                                if (galleryCallBack != null) {
                                    galleryCallBack.invoke(true);
                                    galleryCallBack = null;
                                }
                            }
                        }
                    });
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == RESULT_TYPE_APPLY_PHOTO) {
            // A cancelled pick answers false and clears the pending callback.
            if (galleryCallBack != null) {
                galleryCallBack.invoke(false);
                galleryCallBack = null;
            }
        }
    }

    /**
     * Required by ActivityEventListener; new intents are ignored.
     */
    @Override
    public void onNewIntent(Intent intent) {

    }
}
