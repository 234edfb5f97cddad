/*
 * Bridges a makeup camera engine to React Native JavaScript. Every operation reaches the shared
 * engine and makeup view through the SelverelStore singleton, and most of them post their work to
 * the current activity's UI thread. Gallery flows store their JS callbacks in fields, start a
 * picker with a request code, and resume in onActivityResult and handleSelectedPhoto, which load
 * the bitmap and send it to face detection, live scanning or a saved file. A face-counting path
 * runs on engine detection callbacks: after ten consecutive frames with a face, it captures a
 * frame and live-scans it, and the stored result is later matched by setMakeUpByProduct.
 * updateMakeupView builds looks from JS effect lists, and the last one applied is kept for the
 * touch comparison set up by setupClearEffectOnTouch.
 */
package com.zaldavel.react.selverel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daasuu.mp4compose.composer.Mp4Composer;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.selverel.mfelivescan.MFELiveScan;
import com.selverel.mfemakeupkit.MFEMakeupEngine;
import com.selverel.mfemakeupkit.camera.MFEAndroidCameraParameters;
import com.selverel.mfemakeupkit.data.MFETrackingData;
import com.selverel.mfemakeupkit.effects.BrowColoringParams;
import com.selverel.mfemakeupkit.effects.BrowLayer;
import com.selverel.mfemakeupkit.effects.BrowOverlayParams;
import com.selverel.mfemakeupkit.effects.MFEMakeupBlushLayer;
import com.selverel.mfemakeupkit.effects.MFEMakeupEyeshadowLayer;
import com.selverel.mfemakeupkit.effects.MFEMakeupLayer;
import com.selverel.mfemakeupkit.effects.MFEMakeupLook;
import com.selverel.mfemakeupkit.shadematch.MFEMakeupShadeMatcher;
import com.selverel.mfemakeupkit.shadematch.MFEMakeupShadeMatchingView;
import com.zaldavel.react.selverel.item.Product;
import com.zaldavel.react.selverel.item.SelectedEffect;
import com.zaldavel.react.selverel.provider.SelverelFileProvider;
import com.zaldavel.react.selverel.utils.SelverelStore;
import com.zaldavel.react.selverel.utils.SelverelUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives activity results through the listener registered in the constructor, and receives
 * per-frame detection results once startRenderListener hands this instance to the engine.
 */
public class SelverelModule extends ReactContextBaseJavaModule implements ActivityEventListener, MFEMakeupEngine.MFEMakeupEngineDetectionCallback {
    public static final String NAME = "SelverelHandler";

    /**
     * Request codes for startActivityForResult. onActivityResult and handleSelectedPhoto switch on
     * them, so they must stay distinct from each other.
     */
    private final int START_RUNNING_WITH_PHOTO_CALL = 971;
    private final int MAKEUP_DETECT_BY_ALBUM_CALL = 654;
    private final int TAKE_PHOTO_BY_ALBUM_CALL = 321;
    private final int START_ACTIVITY_SELECTED_PRODUCT = 981;
    /**
     * Holds the last gallery photo in which a face was found. It is set in detectFaceInPhoto,
     * used by takePhotoFromGallery and released by cleanGalleryImage.
     */
    private Bitmap galleryImage = null;
    private ReactApplicationContext context;
    /**
     * Each callback waits here from the JS call until the activity result arrives. The cancel
     * callback is shared by startMakeupEngineRunningWithPhoto and makeupDetectByAlbum, so the
     * latest of those two calls decides who is told about a cancel.
     */
    private Callback detectCallBack, startMakeupEngineRunningWithPhotoCancelCallBack, makeupDetectByAlbumDetectCallBack, takePhotoByAlbumFailCallBack, takePhotoByAlbumImagePathCallBack, nativeActivityCallBack;
    /**
     * When true, camera frames are counted toward the ten-frame face trigger. Only
     * setupFaceDetectOnCompletion sets it, and it is cleared as soon as the trigger fires.
     */
    private boolean enableDetectFace = false;
    private int faceFrameCount = 0;
    private MFEMakeupShadeMatcher shadeMatcher = null;
    private int selectedColor = 0;
    /**
     * The look last applied by updateMakeupView. The touch listener restores it when the finger is
     * lifted.
     */
    private MFEMakeupLook look = new MFEMakeupLook();
    private MFEMakeupShadeMatchingView makeupShadeMatchingView;

    public SelverelModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
        // Without this registration, picker and color picker results would never reach
        // onActivityResult.
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void takePhotoFromGallery(Callback successCallback, Callback errorCallback) {
        // Applies the current look to the photo kept by detectFaceInPhoto, so a successful
        // startMakeupEngineRunningWithPhoto flow must come first. The result is written to a file
        // and its path goes to successCallback. An error is reported only if errorCallback is
        // non-null.
        MFEMakeupEngine engine = SelverelStore.getInstance().getEngine();
        engine.applyMakeupToPhotoInBackground(galleryImage, false, (source, output, error) -> {
            if (error == null) {
                String imagePathString = SelverelUtils.bitmapToFilePath(context, output);
                successCallback.invoke(imagePathString);
            } else if(errorCallback != null) {
                errorCallback.invoke();
            }
        });
    }

    @ReactMethod
    public void cleanGalleryImage() {
        if (galleryImage != null) {
            // recycle frees the pixel memory at once. Until another photo passes detection,
            // takePhotoFromGallery has no image.
            galleryImage.recycle();
            galleryImage = null;
        }
    }

    @ReactMethod
    public void stopRunningWithCamera() {
        getCurrentActivity().runOnUiThread(() -> {
            // The engine is paused before it is closed, and both calls run on the UI thread.
            SelverelStore.getInstance().getEngine().onPause();
            SelverelStore.getInstance().getEngine().close();
        });
    }

    @ReactMethod
    public void pauseCamera() {
        getCurrentActivity().runOnUiThread(() -> {
            SelverelStore.getInstance().getEngine().onPause();
        });
    }

    @ReactMethod
    public void startAndroidNativeColorPicker(ReadableArray productList, String title, String selectImage, String tut1, String tut2, String tut3) {
        // Hands the products, title, image and three tutorial texts to ColorPickerActivity through
        // the private preference file HotLookProductList instead of intent extras. The products
        // are serialized to JSON with Gson.
        ArrayList<Product> productArrayList = SelverelUtils.reactProductToArray(productList);
        Intent intent = new Intent(getCurrentActivity(), ColorPickerActivity.class);
        SharedPreferences preferences = context.getSharedPreferences("HotLookProductList", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(productArrayList);
        // Stale keys are removed and committed first, then the new values are written and
        // committed. commit writes synchronously, so both steps finish before the activity starts.
        editor.remove("PASS_ARRAY");
        editor.remove("selectImage");
        editor.remove("title");
        editor.remove("tut1");
        editor.remove("tut2");
        editor.remove("tut3");
        editor.commit();

        editor.putString("PASS_ARRAY", json);
        editor.putString("selectImage", selectImage);
        editor.putString("title", title);
        editor.putString("tut1", tut1);
        editor.putString("tut2", tut2);
        editor.putString("tut3", tut3);
        editor.commit();
        // The selection comes back under START_ACTIVITY_SELECTED_PRODUCT, and onActivityResult
        // turns it into the androidColorPickerCallback event.
        getCurrentActivity().startActivityForResult(intent, START_ACTIVITY_SELECTED_PRODUCT);
    }

    @ReactMethod
    public void startMakeupEngineRunningWithPhoto(String title, Callback successCallback, Callback errorCallback) {
        getCurrentActivity().runOnUiThread(() -> {
            // The callbacks are stored before the picker opens, because the result is handled
            // later in onActivityResult, which reads them from these fields.
            detectCallBack = successCallback;
            startMakeupEngineRunningWithPhotoCancelCallBack = errorCallback;
            pickImage(title, START_RUNNING_WITH_PHOTO_CALL);
        });
    }

    @ReactMethod
    public void makeupDetectByAlbum(String title, Callback successCallback, Callback errorCallback) {
        getCurrentActivity().runOnUiThread(() -> {
            // This success callback fires once the picked bitmap has loaded, before the live scan
            // runs. The scan outcome arrives separately as the
            // onCompletionGetLiveScanFaceWithImage event.
            makeupDetectByAlbumDetectCallBack = successCallback;
            startMakeupEngineRunningWithPhotoCancelCallBack = errorCallback;
            pickImage(title, MAKEUP_DETECT_BY_ALBUM_CALL);
        });
    }

    @ReactMethod
    public void takePhotoByAlbum(String title, Callback successCallback, Callback errorCallback) {
        getCurrentActivity().runOnUiThread(() -> {
            // Both callbacks are cleared once either one fires, so one pick answers at most once.
            takePhotoByAlbumImagePathCallBack = successCallback;
            takePhotoByAlbumFailCallBack = errorCallback;
            pickImage(title, TAKE_PHOTO_BY_ALBUM_CALL);
        });
    }

    private void pickImage(String title, int activityCall) {
        // Either permission is enough: READ_EXTERNAL_STORAGE on older Android, READ_MEDIA_IMAGES
        // on Android 13 and later. Denial is reported through takePhotoByAlbumFailCallBack for the
        // album photo, else through startMakeupEngineRunningWithPhotoCancelCallBack.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
            (activityCall == TAKE_PHOTO_BY_ALBUM_CALL ? takePhotoByAlbumFailCallBack : startMakeupEngineRunningWithPhotoCancelCallBack).invoke();
        } else {
            // Wraps an image pick from external media in a chooser titled with title. The chosen
            // URI returns in the result intent's data.
            Intent intent = Intent.createChooser(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), title);
            getCurrentActivity().startActivityForResult(intent, activityCall);
        }
    }

    @ReactMethod
    public void startRunningWithCamera(int cameraDeviceIndex, String position) {
        // Only position is read. Exactly "FRONT" selects the front camera, and any other string
        // selects the rear one. Nothing happens while no engine is stored.
        getCurrentActivity().runOnUiThread(() -> {
            if (SelverelStore.getInstance().getEngine() != null) {
                MFEAndroidCameraParameters cameraParameters = new MFEAndroidCameraParameters();
                cameraParameters.isFrontCamera = position.equals("FRONT");
                SelverelStore.getInstance().getEngine().setCameraParameters(context, cameraParameters);
            }
        });
    }

    @ReactMethod
    public void startRecordingVideo(Callback successCallback) {
        getCurrentActivity().runOnUiThread(() -> {
            File mediaStorageDir = SelverelUtils.getInternalMyLookDir(context);
            // The file is named after the current time in milliseconds inside the internal look
            // directory, so successive recordings do not collide.
            File file = new File(mediaStorageDir, System.currentTimeMillis() + ".mp4");
            try {
                file.createNewFile();
                SelverelStore.getInstance().getEngine().startRecordingOutputToVideoFile(file, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Reports whether watermarking succeeded and which file it targeted. For video this is called
     * from the composer listener, so callers post to the UI thread before invoking JS callbacks.
     */
    public interface OnFileReturnCallback {
        void onFileReturn(boolean success, File file);
    }

    /**
     * For isShared, writes into the internal directory under a fixed name, so each share replaces
     * the previous file. Otherwise writes to the external directory under a timestamped name and
     * asks the media scanner to index the result. Any type other than "image" or "video" does
     * nothing, and the callback never fires.
     */
    private void getWaterMarkMedia(String path, String watermark, String type, boolean isShared, OnFileReturnCallback onFileReturnCallback) {
        Long time = System.currentTimeMillis();
        ActivityCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (type.equals("image")) {
            Bitmap input = BitmapFactory.decodeFile(path);
            Bitmap output = SelverelUtils.addWaterMarkToBitmap(context, input, watermark);
            FileOutputStream fos = null;
            File file;
            if (isShared) {
                // The image name has no timestamp, so every shared image overwrites the same
                // watermark_.jpg.
                file = new File(SelverelUtils.getInternalMyLookDir(context), "watermark_" + ".jpg");
            } else {
                file = new File(SelverelUtils.getExternalMyLookDir(), "watermark_" + time + ".jpg");
            }
            try {
                fos = new FileOutputStream(file);
                // Saves as JPEG at quality 100, the maximum, so the watermarked copy loses as
                // little detail as the format allows.
                output.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                if (!isShared) {
                    updateGallery(file.getAbsolutePath());
                }
                onFileReturnCallback.onFileReturn(true, file);
            } catch (IOException e) {
                e.printStackTrace();
                // On failure the callback still receives the target file, which may be missing or
                // partly written.
                onFileReturnCallback.onFileReturn(false, file);
            }
        } else if (type.equals("video")) {
            File input = new File(path);
            File output;
            if (isShared) {
                // A shared video is named watermark_ plus the source name, so sharing the same
                // source again overwrites it. A saved video gets watermark_<millis>_<name>.
                output = new File(SelverelUtils.getInternalMyLookDir(context), "watermark_" + input.getName());
            } else {
                output = new File(SelverelUtils.getExternalMyLookDir(), "watermark_" + time + "_" + input.getName());
            }
            final String outputPath = output.getAbsolutePath();
            // Composition runs asynchronously, and exactly one of onCompleted, onCanceled or
            // onFailed reports the outcome. Progress updates are ignored.
            SelverelUtils.saveVideoToAlbumMp4Composer(context, path, outputPath, watermark, new Mp4Composer.Listener() {
                @Override
                public void onProgress(double progress) {
                }

                @Override
                public void onCompleted() {
                    // The result is reported before the gallery scan is requested, so JS may hear
                    // of success before the gallery lists the file.
                    onFileReturnCallback.onFileReturn(true, output);
                    if (!isShared) {
                        updateGallery(outputPath);
                    }
                }

                @Override
                public void onCanceled() {
                    onFileReturnCallback.onFileReturn(false, output);
                }

                @Override
                public void onFailed(Exception exception) {
                    onFileReturnCallback.onFileReturn(false, output);
                }
            });
        }
    }

    @ReactMethod
    public void saveWaterMarkToAlbum(String path, String watermark, String type, Callback callback) {
        // Saves to the album (not shared) and passes only the success flag back to JS, on the UI
        // thread.
        getWaterMarkMedia(path, watermark, type, false, (success, file) -> {
            getCurrentActivity().runOnUiThread(() -> callback.invoke(success));
        });
    }

    @ReactMethod
    public void setupFaceDetectOnCompletion(int requestCode) {
        // Arms counting from zero. The module also calls this internally with 2 to re-arm after a
        // failed capture or scan.
        enableDetectFace = true;
        faceFrameCount = 0;
    }

    @Override
    public void onMFEMakeupFinishedDetection(MFETrackingData trackingData) {
        System.out.println("sam onMFEMakeupFinishedDetection   " + enableDetectFace);
        if (enableDetectFace) {
            // Counts consecutive frames with a detected face; resets when the face is lost
            if (trackingData.hasFacePoints()) {
                // For example, nine frames with a face followed by one without gives 1..9 and then
                // 0. Only the tenth consecutive face frame triggers the capture.
                faceFrameCount = faceFrameCount + 1;
            } else {
                faceFrameCount = 0;
            }
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("drawCircleBar", faceFrameCount);
            // The check is for equality, and detectOverTenHandle disarms counting immediately, so
            // the capture fires once per arming.
            if (faceFrameCount == 10) {
                detectOverTenHandle();
            }
        }
    }

    private void detectOverTenHandle() {

        // Disarming happens synchronously, before the capture is posted, so frames arriving during
        // the capture cannot trigger a second one.
        enableDetectFace = false;
        getCurrentActivity().runOnUiThread(() -> {
                    MFEMakeupEngine engine = SelverelStore.getInstance().getEngine();
                    engine.captureOutputWithCompletionHandler((source, output) -> {
                        // With no source frame, JS is told of failure (0) and counting restarts
                        // from zero. Otherwise the raw source frame, not the made-up output, is
                        // scanned.
                        if (source == null) {
                            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onCompletionGetLiveScanFaceWithImage", 0);
                            setupFaceDetectOnCompletion(2);
                        } else {
                            liveScanFace(source);
                        }
                    });
                }
        );
    }

    @ReactMethod
    public void shareMedia(String path, String watermark, String type, Callback callback) {
        // Sharing always watermarks into the internal directory and exposes the file through
        // SelverelFileProvider. The callback fires once the chooser has been started.
        getWaterMarkMedia(path, watermark, type, true, (success, file) -> {
            // The chooser is started whether or not watermarking succeeded. success is only passed
            // on to the callback.
            getCurrentActivity().runOnUiThread(() -> {
                // Only "image" gets the image MIME type, and every other type is shared as video.
                if ("image".equals(type)) {
                    ShareCompat.IntentBuilder.from(getCurrentActivity())
                            .addStream(SelverelFileProvider.getUriForFile(getCurrentActivity(), file))
                            .setType("image/*")
                            .startChooser();
                    callback.invoke(success);
                } else {
                    ShareCompat.IntentBuilder.from(getCurrentActivity())
                            .addStream(SelverelFileProvider.getUriForFile(getCurrentActivity(), file))
                            .setType("video/*")
                            .startChooser();
                    callback.invoke(success);
                }
            });
        });
    }

    /**
     * Runs a live scan on a still image and reports through the
     * onCompletionGetLiveScanFaceWithImage event: 1 on success, 0 on failure. On success the
     * result is stored in SelverelStore for setMakeUpByProduct, and the bitmap is recycled, so
     * callers must not use it afterwards. On failure face counting is re-armed, even when the
     * image came from the gallery.
     */
    private void liveScanFace(Bitmap image) {
        // Both an error and a null result are handled as failure. All handling is posted to the UI
        // thread, so the event emission and re-arming run there.
        MFELiveScan.liveScanFace(SelverelStore.getInstance().getEngine(), image, (source, result, error) -> {
            getCurrentActivity().runOnUiThread(() -> {
                if (error != null) {
                    System.out.println("sam liveScanFace  fail ");
                    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onCompletionGetLiveScanFaceWithImage", 0);
                    setupFaceDetectOnCompletion(2);
                } else {
                    if (result != null) {
                        System.out.println("sam liveScanFace  ok ");
                        SelverelStore.getInstance().setLiveScanResult(result);
                        image.recycle();
                        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onCompletionGetLiveScanFaceWithImage", 1);
                    } else {
                        System.out.println("sam liveScanFace  fail ");
                        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onCompletionGetLiveScanFaceWithImage", 0);
                        setupFaceDetectOnCompletion(2);
                    }
                }
            });
        });
    }

    private void updateGallery(String imageFilePath) {
        // Asks the media scanner to index the new file so gallery apps can list it. A null MIME
        // type lets the scanner infer it from the file extension, and the completion is ignored.
        MediaScannerConnection.scanFile(context,
                new String[]{imageFilePath},
                null,
                (path, uri) -> {
                });
    }

    @ReactMethod
    public void stopRecordingVideo(Callback successCallback, Callback errorCallback) {
        getCurrentActivity().runOnUiThread(() -> {
            // Success requires both the succeeded flag and a non-null file. The absolute path of
            // the finished video goes to JS.
            SelverelStore.getInstance().getEngine().stopRecording((file, succeeded, firstFrameTimestampMs, lastFrameTimestampMs, frameSeq) -> {
                SelverelUtils.getInternalMyLookDir(context);
                if (succeeded && file != null) {
                    successCallback.invoke(file.getAbsolutePath());
                } else {
                    errorCallback.invoke();
                }
            });
        });
    }

    @ReactMethod
    public void stopRecordingVideoWithOutHandle(int requestCode) {
        getCurrentActivity().runOnUiThread(() -> {
            // Stops recording and discards the outcome, so JS receives no file or error.
            SelverelStore.getInstance().getEngine().stopRecording((file, succeeded, firstFrameTimestampMs, lastFrameTimestampMs, frameSeq) -> {
            });
        });
    }

    @ReactMethod
    public void takePhoto(Callback successCallback, Callback errorCallback) {
        getCurrentActivity().runOnUiThread(() -> {
            // The camera-parameter hook picks the largest picture size before the shot. On success
            // the output bitmap is written to a file and its path is returned.
            SelverelStore.getInstance().getEngine().takePictureFromCameraWithCompletionHandler(false, cameraParams -> setCameraParameters(cameraParams), (source, output, error) -> {
                if (error == null) {
                    String imagePathString = SelverelUtils.bitmapToFilePath(context, output);
                    successCallback.invoke(imagePathString);
                } else if (error != null) {
                    errorCallback.invoke();
                }
            });
        });
    }

    @ReactMethod
    public void captureOutput(Callback successCallback, Callback errorCallback) {
        getCurrentActivity().runOnUiThread(() -> {
            SelverelStore.getInstance().getEngine().captureOutputWithCompletionHandler(new MFEMakeupEngine.CaptureOutputCompletionHandler() {
                @Override
                public void onCapturedOutput(Bitmap input, Bitmap output) {
                    // A null source frame means failure. Note that the source frame, not the
                    // processed output, is saved and returned.
                    if (input == null) {
                        errorCallback.invoke();
                    } else {
                        String imagePathString = SelverelUtils.bitmapToFilePath(context, input);
                        successCallback.invoke(imagePathString);
                    }
                }
            });
        });
    }

    /**
     * Chooses the supported picture size with the largest width plus height. For example,
     * 4000x3000 (7000) beats 4032x2268 (6300). On a tie the earlier size is kept, and at least one
     * supported size is assumed.
     */
    private void setCameraParameters(Camera.Parameters cameraParams) {
        Camera.Size picSize = null;
        for (Camera.Size size : cameraParams.getSupportedPictureSizes()) {
            if (picSize == null || (size.width + size.height > picSize.width + picSize.height)) {
                picSize = size;
            }
        }
        cameraParams.setPictureSize(picSize.width, picSize.height);
    }

    @ReactMethod
    public void updateMakeupView(boolean shouldGetDominantColor, ReadableArray array) {

        if (array == null) return;

        getCurrentActivity().runOnUiThread(() -> {
            MFEMakeupLook look = new MFEMakeupLook();
            look.skinClearingAmount = 0.5f;
            look.skinGlowAmount = 0.5f;
            ArrayList<SelectedEffect> selectedEffects = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                HashMap<String, Object> selectedEffect = array.getMap(i).toHashMap();
                SelectedEffect effect = new SelectedEffect();
                ArrayList<Product> productList = new ArrayList<>();
                // Every effect map is expected to carry a product array. Null entries are kept as
                // null so that slot indices stay meaningful for blush and eyeshadow.
                ArrayList<HashMap> productMaps = (ArrayList<HashMap>) selectedEffect.get("product");
                Log.d("product---", "" + productMaps);
                for (int k = 0; k < productMaps.size(); k++) {
                    if (productMaps.get(k) != null) {
                        Product p = SelverelUtils.hashMapToProduct(productMaps.get(k));
                        Log.d("product updated ---- ",p.toString());
                        productList.add(p);
                        if(p != null) {
                            // Intensity is set to 1 only when some product parsed. Otherwise it
                            // keeps the look's default.
                            look.intensity = 1f;
                        }
                    } else {
                        productList.add(null);
                    }
                }
                effect.setProduct(productList);
                effect.setEffectPosition(SelverelUtils.getNullOrInt(selectedEffect, "effectPosition"));
                String effectName = SelverelUtils.getNullOrString(selectedEffect, "effect");
                // Names from JS are lowercased, but the fallback names assigned below for blush
                // and eyeshadow are not.
                if (effectName != null) effectName = effectName.toLowerCase();
                effect.setEffectName(effectName);
                effect.setType(SelverelUtils.getNullOrString(selectedEffect, "type"));
                selectedEffects.add(effect);
            }
            for (SelectedEffect effect : selectedEffects) {
                Log.d("SelectedEffect---", "" + effect);
                Product product = null;
                if (effect.getProduct().size() > 0) {
                    product = effect.getProduct().get(0);
                }
                // An effect whose first slot is null is skipped entirely, even blush or eyeshadow
                // that has products in later slots.
                if(product == null) continue;
                String effectName = effect.getEffectName();

                // Type strings must match exactly and in lowercase. Unknown types add nothing to
                // the look.
                switch (effect.getType()) {
                    case "foundation":
                        if (product == null) continue;
                        // The foundation shade overrides the 0.5 defaults. A later foundation
                        // effect replaces an earlier one, while lipstick layers accumulate in list
                        // order.
                        look.skinClearingAmount = product.getShadeArray().getSkinClearing();
                        look.skinGlowAmount = product.getShadeArray().getSkinGlow();
                        look.foundationLayer = new MFEMakeupLayer(SelverelUtils.convertToMFEMakeupProduct(product));
                        break;
                    case "lipstick":
                        if (product == null) continue;
                        MFEMakeupLayer lipLayer = new MFEMakeupLayer(SelverelUtils.convertToMFEMakeupProduct(product));
                        look.lipLayers.add(lipLayer);
                        break;
                    case "blush":
                        if (effectName == null) effectName = "Blush";
                        ArrayList<MFEMakeupBlushLayer> blushLayers = new ArrayList<>();
                        boolean hasBlush = false;
                        for (int y = 0; y < effect.getProduct().size(); y++) {
                            if (effect.getProduct().get(y) != null) {
                                // The slot index is passed along, and null slots are skipped
                                // without shifting it. For example, products [A, null, C] call
                                // getBlushLayers with y=0 and y=2.
                                blushLayers = SelverelUtils.getBlushLayers(blushLayers, effect.getProduct().get(y), y, effectName);
                                hasBlush = true;
                            }
                        }
                        if (hasBlush) {
                            look.blushLayers.addAll(blushLayers);
                        }
                        break;
                    case "eyeshadow":
                        if (effectName == null) effectName = "BrowHighlight";
                        ArrayList<MFEMakeupEyeshadowLayer> eyeshadowLayers = new ArrayList<>();
                        boolean hasEyeShadow = false;
                        for (int z = 0; z < effect.getProduct().size(); z++) {
                            if (effect.getProduct().get(z) != null) {
                                // Follows the blush pattern: each non-null slot adds layers tagged
                                // with its index, and the results are appended only if at least
                                // one slot was filled.
                                eyeshadowLayers = SelverelUtils.getEyeShadowLayers(eyeshadowLayers, effect.getProduct().get(z), z, effectName);
                                hasEyeShadow = true;
                            }
                        }
                        if (hasEyeShadow) {
                            look.eyeShadowLayers.addAll(eyeshadowLayers);
                        }
                        break;
                    case "eyeliner":
                        // Eyeliner needs both a product and an effect name. It also uses the
                        // effect position and the dominant-color flag.
                        if (product == null || effectName == null) continue;
                        look.eyeLinerLayers.addAll(SelverelUtils.getEyeLinerLayers(product, effect.getEffectPosition(), shouldGetDominantColor, effectName));
                        break;
                    case "brow":
                        if (product == null) continue;

                        // Brow colour and sparkle values are copied field by field from the shade.
                        // The look holds a single brow layer, so the last brow effect wins.
                        BrowColoringParams browColoringParams = new BrowColoringParams();
                        browColoringParams.colorR = product.getShadeArray().getColorR();
                        browColoringParams.colorG = product.getShadeArray().getColorG();
                        browColoringParams.colorB = product.getShadeArray().getColorB();
                        browColoringParams.colorAmount = product.getShadeArray().getColorAmount();
                        browColoringParams.sparkleR = product.getShadeArray().getSparkleR();
                        browColoringParams.sparkleG = product.getShadeArray().getSparkleG();
                        browColoringParams.sparkleB = product.getShadeArray().getSparkleB();
                        browColoringParams.sparkleBaseReflectivity = product.getShadeArray().getSparkleBaseReflectivity();
                        browColoringParams.sparkleColorVariation = product.getShadeArray().getSparkleColorVariation();
                        browColoringParams.sparkleDensity = product.getShadeArray().getSparkleDensity();
                        browColoringParams.sparkleIntensity = product.getShadeArray().getSparkleIntensity();
                        browColoringParams.sparkleSize = product.getShadeArray().getSparkleSize();
                        browColoringParams.sparkleSizeVariation = product.getShadeArray().getSparkleSizeVariation();

                        BrowOverlayParams browOverlayParams = new BrowOverlayParams();
                        browOverlayParams.overlayAmount = product.getShadeArray().getOverlayAmount();

                        BrowLayer browLayer = new BrowLayer();
                        browLayer.coloringParams = browColoringParams;
                        browLayer.fillOverlayParams = browOverlayParams;
                        // The fill overlay style is fixed to this mask whatever the product.
                        browLayer.fillOverlayStyle = BrowLayer.FillOverlayStyle.XXXtrabrowNewmask1;
                        look.browLayer = browLayer;
                        break;
                    case "mascara":
                        if (product == null) continue;
                        look.mascaraLayers.addAll(SelverelUtils.getMascaraLayers(product));
                        break;
                    case "lipliner":
                        if (product == null) continue;
                        look.lipLinerLayer = new MFEMakeupLayer(SelverelUtils.convertToMFEMakeupProduct(product));
                        break;
                }
            }
            if (SelverelStore.getInstance().getEngine() != null) {
                // The look is applied and remembered only while an engine exists. Otherwise it is
                // dropped and the previously remembered look stays.
                this.look = look;
                SelverelStore.getInstance().getEngine().setMakeupLook(look);
            }
        });
    }

    @ReactMethod
    public void setupClearEffectOnTouch(int requestCode) {
        getCurrentActivity().runOnUiThread(() -> {
            if (SelverelStore.getInstance().getMfeMakeupView() == null) return;
            // Pressing shows an empty look and lifting restores the remembered one, giving a
            // before-and-after view. Other actions, including cancel, leave the look unchanged.
            // Returning true consumes every touch on the view.
            SelverelStore.getInstance().getMfeMakeupView().setOnTouchListener((view, motionEvent) -> {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        SelverelStore.getInstance().getEngine().setMakeupLook(look);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        SelverelStore.getInstance().getEngine().setMakeupLook(new MFEMakeupLook());
                        break;
                }
                return true;
            });
        });
    }

    @ReactMethod
    public void setMakeUpByProduct(ReadableArray productList, Callback successCallback) {

        ArrayList<Product> productArrayList = SelverelUtils.reactProductToArray(productList);

        // Matches the products against the live scan result last stored by liveScanFace. Each
        // match is expected to be a decimal integer string, since it is parsed for the JS array.
        ArrayList<String> matchingList = SelverelUtils.findMatchProduct(SelverelStore.getInstance().getLiveScanResult(), productArrayList);
        WritableArray matchingArray = Arguments.createArray();
        for (String item : matchingList) {
            matchingArray.pushInt(Integer.parseInt(item));
        }
        if (matchingArray != null) {
            successCallback.invoke(matchingArray);
        } else {
            successCallback.invoke();
        }
    }

    /**
     * Reads the first six characters as two-digit hex pairs and expects no leading #. For example,
     * "FF8800" gives {255, 136, 0}. Extra characters are ignored, and fewer than six throw.
     */
    public static int[] getRGB(String hex) {
        String r = hex.substring(0, 2);
        String g = hex.substring(2, 4);
        String b = hex.substring(4, 6);
        return new int[]{Integer.parseInt(r, 16), Integer.parseInt(g, 16), Integer.parseInt(b, 16)};
    }

    @ReactMethod
    public void startRenderListener(int requestCode) {
        getCurrentActivity().runOnUiThread(() -> {
            if (SelverelStore.getInstance().getEngine() != null) {
                // Registering alone does not count faces. Counting starts only after
                // setupFaceDetectOnCompletion arms it.
                SelverelStore.getInstance().getEngine().setDetectionCallbackForCameraFeed(SelverelModule.this);
            }
        });
    }

    @ReactMethod
    public void stopRenderListener(int requestCode) {
        // Only disarms counting. The module stays registered as the engine's detection callback.
        enableDetectFace = false;
    }

    @ReactMethod
    public void changeEngineStatus(boolean status) {
        getCurrentActivity().runOnUiThread(() -> {
            // true resumes the engine with the application context and false pauses it. Both do
            // nothing while no engine is stored.
            if (status) {
                if (SelverelStore.getInstance().getEngine() != null)
                    SelverelStore.getInstance().getEngine().onResume(context);
            } else {
                if (SelverelStore.getInstance().getEngine() == null) return;
                SelverelStore.getInstance().getEngine().onPause();
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == START_RUNNING_WITH_PHOTO_CALL) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                // An OK result without a URI reports that no face was found (false), as does any
                // result other than OK or cancel.
                if (uri == null) {
                    detectCallBack.invoke(false);
                    detectCallBack = null;
                } else {
                    handleSelectedPhoto(uri, requestCode);
                }
            } else {
                if (resultCode == Activity.RESULT_CANCELED) {
                    startMakeupEngineRunningWithPhotoCancelCallBack.invoke();
                    startMakeupEngineRunningWithPhotoCancelCallBack = null;
                } else {
                    detectCallBack.invoke(false);
                    detectCallBack = null;
                }
            }
        } else if (requestCode == MAKEUP_DETECT_BY_ALBUM_CALL) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                if (uri == null) {
                    // A missing URI is reported as a failed scan (0) through the same event the
                    // live scan uses.
                    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onCompletionGetLiveScanFaceWithImage", 0);
                } else {
                    handleSelectedPhoto(uri, requestCode);
                }
            } else {
                // Any non-OK result or missing intent calls the cancel callback, which is not
                // cleared on this path.
                startMakeupEngineRunningWithPhotoCancelCallBack.invoke();
            }
        } else if (requestCode == TAKE_PHOTO_BY_ALBUM_CALL) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                if (uri == null) {
                    takePhotoByAlbumFailCallBack.invoke();
                    takePhotoByAlbumFailCallBack = null;
                    takePhotoByAlbumImagePathCallBack = null;
                } else {
                    handleSelectedPhoto(uri, requestCode);
                }
            } else {
                takePhotoByAlbumFailCallBack.invoke();
                takePhotoByAlbumFailCallBack = null;
                takePhotoByAlbumImagePathCallBack = null;
            }
        } else if (requestCode == START_ACTIVITY_SELECTED_PRODUCT) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> selectedProductCodeArrayList =
                        (ArrayList<String>) data.getExtras().getSerializable("selectedProductCode");
                WritableArray selectedArray = Arguments.createArray();
                for (String item : selectedProductCodeArrayList) {
                    selectedArray.pushInt(Integer.parseInt(item));
                }
                if (selectedProductCodeArrayList != null) {
                    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("androidColorPickerCallback", selectedArray);
                }
            }
        }
    }

    /**
     * Required by ActivityEventListener. New intents are ignored.
     */
    @Override
    public void onNewIntent(Intent intent) {

    }

    private void handleSelectedPhoto(Uri uri, int requestCode) {
        // Memory and disk caches are skipped, so every pick decodes fresh from the URI.
        // CustomTarget's default size asks Glide for the original dimensions. If loading fails, no
        // stored callback is invoked.
        Glide.with(context).asBitmap().load(uri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                switch (requestCode) {
                    case START_RUNNING_WITH_PHOTO_CALL:
                        // The bitmap is kept only if a face is found, and takePhotoFromGallery
                        // later reuses it.
                        detectFaceInPhoto(bitmap);
                        break;
                    case MAKEUP_DETECT_BY_ALBUM_CALL:
                        makeupDetectByAlbumDetectCallBack.invoke();
                        makeupDetectByAlbumDetectCallBack = null;
                        // The live scan recycles this bitmap on success.
                        liveScanFace(bitmap);
                        break;
                    case TAKE_PHOTO_BY_ALBUM_CALL:
                        // The loaded bitmap is written to a file, and only its path goes to JS.
                        String imagePathString = SelverelUtils.bitmapToFilePath(context, bitmap);
                        takePhotoByAlbumImagePathCallBack.invoke(imagePathString);
                        takePhotoByAlbumFailCallBack = null;
                        takePhotoByAlbumImagePathCallBack = null;
                        break;
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * Runs the engine on the still photo and reports through detectCallBack whether face points
     * were found. On true the bitmap becomes galleryImage. A null or recycled bitmap returns early
     * and leaves detectCallBack pending.
     */
    private void detectFaceInPhoto(Bitmap image) {
        if (image == null || image.isRecycled()) return;
        startMakeupEngineRunningWithPhoto(image, trackingData -> {
            getCurrentActivity().runOnUiThread(() -> {
                if (!trackingData.hasFacePoints()) {
                    detectCallBack.invoke(false);
                    detectCallBack = null;
                } else {
                    galleryImage = image;
                    detectCallBack.invoke(true);
                    detectCallBack = null;
                }
            });
        });

    }

    /**
     * Starts the engine on the photo from the UI thread. With no engine stored, the callback never
     * fires.
     */
    private void startMakeupEngineRunningWithPhoto(Bitmap image, MFEMakeupEngine.MFEMakeupEngineImageProcessedCallback callback) {
        getCurrentActivity().runOnUiThread(() -> {
            if (SelverelStore.getInstance().getEngine() != null) {
                SelverelStore.getInstance().getEngine().startRunningWithPhoto(image, true, null,
                        callback);
            }
        });
    }

    @ReactMethod
    public void isShowComparisonView(boolean isShow) {
        // Shows or hides the view's before image, letting users compare the photo with and without
        // makeup.
        getCurrentActivity().runOnUiThread(() -> {
            SelverelStore.getInstance().getMfeMakeupView().setBeforeViewVisible(isShow);
        });
    }
}
