/*
 * Robolectric tests call SelverelModule's methods the way React Native would and check the results
 * in three places: the strings the Bridge records as "callback [...]" or "event [...]", the files
 * the module writes, and the engine's private camera and look fields, read by reflection through
 * SelverelStore. setUp creates an activity, resumes the bridge with it, creates the compare view
 * with tag 1 and only then builds the module. Tests push synthetic frames from scene() into the
 * engine's current camera with feed, and deliver picked photos as content Uris with pick. await
 * polls while idling the main looper, so work finished on other threads can post its answer.
 * tearDown resets RxJavaPlugins because m9 replaces the computation scheduler.
 */
package com.zaldavel.react.selverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.lorrevo.testing.Bridge;
import com.lorrevo.testing.Gallery;
import com.lorrevo.testing.ShadowDeviceCamera;
import com.selverel.mfemakeupkit.effects.BrowColoringParams;
import com.selverel.mfemakeupkit.effects.MFEMakeupBlushLayer;
import com.selverel.mfemakeupkit.effects.MFEMakeupEyeLinerLayer;
import com.selverel.mfemakeupkit.effects.MFEMakeupEyeshadowLayer;
import com.selverel.mfemakeupkit.effects.MFEMakeupLook;
import com.selverel.mfemakeupkit.effects.MFEMakeupMascaraLayer;
import com.zaldavel.react.selverel.provider.SelverelFileProvider;
import com.zaldavel.react.selverel.utils.SelverelStore;
import com.zaldavel.react.selverel.utils.SelverelUtils;
import com.zaldavel.react.selverel.view.RNBeforeAndAfterCompareView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The makeup try-on jobs (M1-M10) through "SelverelHandler" as React Native calls it, on the view
 * "RCTSelverelView" made first. The test plays the device's camera (preview frames), the picker app
 * (content Uris of photos it made) and React Native's native-modules thread.
 */
@RunWith(RobolectricTestRunner.class)
public class SelverelModuleTest {
    /**
     * Every synthetic frame has this size. scene and bitmap index pixels as y * W + x, and the
     * fixed sample point (320, 330) falls inside the lip box for these dimensions.
     */
    static final int W = 640, H = 480;
    /**
     * SKIN and LIPS paint the face and lips in scene(). BLUE is a product colour far enough from
     * LIPS that assertColor can tell a made-up lip from a bare one.
     */
    static final int SKIN = Color.rgb(224, 172, 140), LIPS = Color.rgb(190, 30, 50), BLUE = Color.rgb(20, 40, 200);

    /**
     * Records everything sent back to JavaScript in sent, and last() returns the newest entry as a
     * string.
     */
    Bridge bridge;
    Activity host;
    SelverelModule module;
    RNBeforeAndAfterCompareView view;

    @Before
    public void setUp() {
        // The cameras must exist before createView, because m1 expects a front camera already
        // opened once setUp returns.
        ShadowDeviceCamera.addCameras(0, 0);
        bridge = new Bridge();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Makes host the current activity, so chooser starts land on host and results can be
        // replayed through bridge.context.onActivityResult.
        bridge.resume(host);
        // Tag 1 is the number later passed to setupClearEffectOnTouch, startRenderListener and
        // setupFaceDetectOnCompletion.
        view = (RNBeforeAndAfterCompareView) new SelverelManager().createView(1, new ThemedReactContext(bridge.context, host), null, null, null);
        module = new SelverelModule(bridge.context);
        // FileProvider keeps its paths for the process; each test here has a data directory of its own.
        ReflectionHelpers.<HashMap<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Album and gallery flows reach their chooser only with read access; m7 revokes it to
        // check the denial path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
    }

    @After
    public void tearDown() {
        // Without this reset, later tests in the same process would schedule computation work on
        // m9's TestScheduler, which nothing advances.
        RxJavaPlugins.reset();
    }

    @Test
    public void m1CameraControl() {
        // Creating the view in setUp has already opened the front camera.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        // A remounted view's engine takes over the camera from the one before.
        Camera first = camera();
        // A second view with tag 2 must release the camera that the first engine held.
        new SelverelManager().createView(2, new ThemedReactContext(bridge.context, host), null, null, null);
        assertTrue(shadowOf(first).isReleased());
        // Switching to "BACK" opens a new Camera object, so the test reads it from the engine
        // again rather than reusing first.
        module.startRunningWithCamera(0, "BACK");
        Camera back = camera();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(back).isPreviewing());

        module.pauseCamera();
        assertTrue(shadowOf(back).isReleased());
        // After pauseCamera, starting the camera opens nothing until changeEngineStatus(true); the
        // engine status gates the camera.
        module.startRunningWithCamera(0, "FRONT");
        assertNull(camera());
        module.changeEngineStatus(true);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera()).isPreviewing());
        module.changeEngineStatus(false);
        assertNull(camera());

        module.changeEngineStatus(true);
        // Pausing the host drops the camera, and resuming reopens it already previewing.
        bridge.context.onHostPause();
        assertNull(camera());
        bridge.resume(host);
        Camera front = camera();
        assertTrue(shadowOf(front).isPreviewing());
        // After stopRunningWithCamera, turning the engine status back on no longer reopens the
        // camera.
        module.stopRunningWithCamera();
        assertTrue(shadowOf(front).isReleased());
        module.changeEngineStatus(true);
        assertNull(camera());
    }

    @Test
    public void m2AndM3ALookOnTheCameraFramesAndBeforeAfterCompare() {
        // A frame must arrive before a photo can be taken. The lipstick is BLUE so that its effect
        // on the red lips can be measured.
        feed(scene(true));
        module.updateMakeupView(false, JavaOnlyArray.of(effect("lipstick", null, product("1", "lipstick", BLUE))));
        // While a finger is down on view 1 the effect is cleared and the photo shows bare LIPS;
        // lifting the finger brings BLUE back.
        module.setupClearEffectOnTouch(1);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertColor(LIPS, lipColor(photo()));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertColor(BLUE, lipColor(photo()));

        // Child 1 is the "before" half of the compare view and stays hidden until
        // isShowComparisonView(true).
        View before = view.getChildAt(1);
        assertEquals(View.GONE, before.getVisibility());
        module.isShowComparisonView(true);
        assertEquals(View.VISIBLE, before.getVisibility());
        module.isShowComparisonView(false);
        assertEquals(View.GONE, before.getVisibility());
    }

    @Test
    public void m4StillCapture() {
        // With no frame yet, takePhoto answers with an empty callback instead of a path.
        module.takePhoto(bridge.callback(), bridge.callback());
        assertEquals("callback []", bridge.last());

        feed(scene(true));
        module.takePhoto(bridge.callback(), bridge.callback());
        // The last callback carries an absolute file path, which path() cuts out of "callback
        // [/...]".
        File taken = new File(path(bridge.last()));
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "selverel"), taken.getParentFile());
        assertEquals(W, BitmapFactory.decodeFile(taken.getPath()).getWidth());
        // The camera's picture size is asserted as 800 by 600, while the preview frames are W by
        // H.
        Camera.Size picture = camera().getParameters().getPictureSize();
        assertEquals(800, picture.width);
        assertEquals(600, picture.height);

        module.updateMakeupView(false, JavaOnlyArray.of(effect("lipstick", null, product("1", "lipstick", BLUE))));
        // Unlike takePhoto, captureOutput yields the frame without the BLUE lipstick, so the lips
        // stay LIPS.
        module.captureOutput(bridge.callback(), bridge.callback());
        assertColor(LIPS, lipColor(BitmapFactory.decodeFile(path(bridge.last()))));
    }

    @Test
    public void m5VideoRecording() throws Exception {
        module.startRecordingVideo(bridge.callback());
        // Stopping a recording that received no frames gives an empty callback.
        module.stopRecordingVideo(bridge.callback(), bridge.callback());
        assertEquals("callback []", bridge.last());

        module.startRecordingVideo(bridge.callback());
        feed(scene(true));
        feed(scene(true));
        module.stopRecordingVideo(bridge.callback(), bridge.callback());
        File video = new File(path(bridge.last()));
        assertTrue(video.getName().endsWith(".mp4"));
        // The recording is a run of JPEG images, so jpegCount equals the two frames fed while it
        // was running.
        assertEquals(2, jpegCount(video));

        // Deleting the earlier videos leaves only the next recording, so videos[0] is that one.
        for (File old : video.getParentFile().listFiles((dir, name) -> name.endsWith(".mp4"))) old.delete();
        module.startRecordingVideo(bridge.callback());
        feed(scene(true));
        int sent = bridge.sent.size();
        // stopRecordingVideoWithOutHandle sends nothing to JavaScript, and the frame fed after it
        // is not recorded. That leaves one image and an unchanged sent size.
        module.stopRecordingVideoWithOutHandle(1);
        feed(scene(true));
        assertEquals(sent, bridge.sent.size());
        File[] videos = video.getParentFile().listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals(1, jpegCount(videos[0]));
    }

    @Test
    public void m6TryOnAGalleryPhoto() throws Exception {
        module.startMakeupEngineRunningWithPhoto("Pick", bridge.callback(), bridge.callback());
        // A cancelled pick for the request code 971 leaves exactly one message, an empty callback.
        bridge.context.onActivityResult(host, 971, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("callback []"), bridge.sent);

        module.startMakeupEngineRunningWithPhoto("Pick", bridge.callback(), bridge.callback());
        // The decoded photo's face check arrives later, so await waits for false on the faceless
        // scene and true on the face scene.
        pick(971, scene(false));
        await(() -> "callback [false]".equals(bridge.last()));
        module.startMakeupEngineRunningWithPhoto("Pick", bridge.callback(), bridge.callback());
        pick(971, scene(true));
        await(() -> "callback [true]".equals(bridge.last()));

        module.updateMakeupView(false, JavaOnlyArray.of(effect("lipstick", null, product("1", "lipstick", BLUE))));
        // takePhotoFromGallery renders the current look onto the picked photo, so the saved lips
        // read BLUE.
        module.takePhotoFromGallery(bridge.callback(), bridge.callback());
        await(() -> String.valueOf(bridge.last()).contains(".jpg"));
        assertColor(BLUE, lipColor(BitmapFactory.decodeFile(path(bridge.last()))));

        // Once the gallery image is cleared there is nothing to render, and the answer is an empty
        // callback.
        module.cleanGalleryImage();
        module.takePhotoFromGallery(bridge.callback(), bridge.callback());
        await(() -> "callback []".equals(bridge.last()));
    }

    @Test
    public void m7AlbumPhotoAsAFile() throws Exception {
        module.takePhotoByAlbum("Pick", bridge.callback(), bridge.callback());
        pick(321, scene(true));
        await(() -> String.valueOf(bridge.last()).contains(".jpg"));
        // takePhotoByAlbum returns the picked photo as a file without makeup, so the lips stay
        // LIPS.
        assertColor(LIPS, lipColor(BitmapFactory.decodeFile(path(bridge.last()))));

        module.takePhotoByAlbum("Pick", bridge.callback(), bridge.callback());
        bridge.context.onActivityResult(host, 321, Activity.RESULT_CANCELED, null);
        assertEquals("callback []", bridge.last());

        // Storage permission denied: the album flow's own fail callback answers.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        module.takePhotoByAlbum("Pick", bridge.callback(), bridge.callback());
        // The list starts at index 1, skipping the first flow's path. It leaves the cancelled
        // pick's empty callback and the denied call's empty callback.
        assertEquals(Arrays.asList("callback []", "callback []"), bridge.sent.subList(1, bridge.sent.size()));
    }

    @Test
    public void m8LiveScanAndProductMatching() throws Exception {
        // Each frame sends drawCircleBar with a face count. A face frame gives 1 and a faceless
        // frame resets it to 0.
        module.startRenderListener(1);
        module.setupFaceDetectOnCompletion(1);
        feed(scene(true));
        feed(scene(false));
        assertEquals(Arrays.asList("event [drawCircleBar, 1]", "event [drawCircleBar, 0]"), bridge.sent);
        // After the reset, face frames 1 to 10 send counts 1 to 10 at sent[2..11]. Frame 11 sends
        // only the completion event with 1, so the total is 13.
        for (int i = 0; i < 11; i++) feed(scene(true));
        assertEquals("event [drawCircleBar, 10]", bridge.sent.get(11));
        assertEquals("event [onCompletionGetLiveScanFaceWithImage, 1]", bridge.sent.get(12));
        assertEquals(13, bridge.sent.size());

        // Matching keeps the products whose colour fits the scanned face: blush 103 in SKIN and
        // lipliner 101 in LIPS. The BLUE lipliner and eyeshadow are dropped, and codes come back
        // as doubles in the order [103.0, 101.0].
        JavaOnlyArray products = JavaOnlyArray.of(js(product("101", "lipliner", LIPS)),
                js(product("102", "lipliner", BLUE)), js(product("103", "blush", SKIN)),
                js(product("104", "eyeshadow", BLUE)));
        module.setMakeUpByProduct(products, bridge.callback());
        assertEquals("callback [[103.0, 101.0]]", bridge.last());

        module.setupFaceDetectOnCompletion(1);
        // Once the render listener stops, a face frame sends nothing, so the last message is still
        // the product callback.
        module.stopRenderListener(1);
        feed(scene(true));
        assertEquals("callback [[103.0, 101.0]]", bridge.last());

        module.makeupDetectByAlbum("Pick", bridge.callback(), bridge.callback());
        pick(654, scene(false));
        // A faceless album photo ends with completion event 0, sent right after an empty callback.
        await(() -> bridge.last().equals("event [onCompletionGetLiveScanFaceWithImage, 0]"));
        assertEquals("callback []", bridge.sent.get(bridge.sent.size() - 2));
    }

    @Test
    public void m9ShadeMatchingColorPicker() throws Exception {
        TestScheduler clock = new TestScheduler();
        // The picker's timed steps run on the computation scheduler, so they move only when clock
        // advances; each advance is followed by idling the main looper.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        JavaOnlyArray products = JavaOnlyArray.of(js(product("201", "lipliner", BLUE)), js(product("202", "lipliner", LIPS)));
        module.startAndroidNativeColorPicker(products, "Shade finder", "Pick a photo", "Intro", "Loading", "Drag the circle");
        // The module opens ColorPickerActivity with request code 981. The test builds that
        // activity from the started intent, which carries the title.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(981, started.requestCode);
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, started.intent).setup().get();
        assertEquals("Shade finder", ((android.widget.TextView) picker.findViewById(R.id.tvTitle)).getText().toString());
        clock.advanceTimeBy(3, java.util.concurrent.TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        // The test expects this click to start a chooser from the picker, then answers it with a
        // face photo.
        picker.findViewById(R.id.ivBtnClose).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photoUri(scene(true))));
        View matching = picker.findViewById(R.id.makeupShadeMatchingView);
        await(() -> matching.getVisibility() == View.VISIBLE);
        // Laying out the view at W by H makes touch coordinates match photo pixels, so (320, 330)
        // lands on the lips.
        matching.layout(0, 0, W, H);
        matching.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 320, 330, 0));
        clock.advanceTimeBy(3, java.util.concurrent.TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.mainButton).performClick();

        assertTrue(picker.isFinishing());
        // The picker's result is replayed into the bridge. The module emits
        // androidColorPickerCallback with 202, the lipliner in LIPS.
        bridge.context.onActivityResult(host, 981, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("event [androidColorPickerCallback, [202.0]]", bridge.last());
    }

    @Test
    public void m10WatermarkThenSaveOrShare() throws Exception {
        File photo = new File(SelverelUtils.getInternalMyLookDir(bridge.context), "look.jpg");
        save(scene(true), photo);
        // Called from a background thread, as React Native does. The watermarked copy lands in
        // Pictures/selverel with height H, and its path is passed to the media scanner.
        onNativeModulesThread(() -> module.saveWaterMarkToAlbum(photo.getPath(), "us", "image", bridge.callback()));
        await(() -> "callback [true]".equals(bridge.last()));
        File[] album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "selverel").listFiles();
        assertEquals(1, album.length);
        assertEquals(H, BitmapFactory.decodeFile(album[0].getPath()).getHeight());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(album[0].getAbsolutePath()));

        // Sharing starts a chooser whose inner intent streams a content Uri for a watermark_ file
        // served through the file provider.
        onNativeModulesThread(() -> module.shareMedia(photo.getPath(), "tc", "image", bridge.callback()));
        await(() -> bridge.sent.size() == 2);
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.lorrevo/selverel/watermark_.jpg", shared.toString());

        File video = new File(SelverelUtils.getInternalMyLookDir(bridge.context), "look.mp4");
        // This fake video is three JPEGs written back to back, so jpegCount after watermarking
        // should still find three.
        try (FileOutputStream out = new FileOutputStream(video)) {
            for (int i = 0; i < 3; i++) bitmap(scene(true)).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Called straight from the test thread; a name ending in _look.mp4 identifies the saved
        // video in the album directory.
        module.saveWaterMarkToAlbum(video.getPath(), "tc", "video", bridge.callback());
        await(() -> bridge.sent.size() == 3);
        assertEquals("callback [true]", bridge.last());
        File[] videos = album[0].getParentFile().listFiles((dir, name) -> name.endsWith("_look.mp4"));
        assertEquals(3, jpegCount(videos[0]));
    }

    @Test
    public void updateMakeupViewPutsEachTypeOnItsLayer() {
        HashMap<String, Object> foundation = product("1", "foundation", SKIN), brow = product("8", "brow", BLUE);
        // Extra shade keys become look-wide amounts: skinClearing gives skinClearingAmount and
        // skinGlow gives skinGlowAmount.
        shade(foundation, "skinClearing", 0.25);
        shade(foundation, "skinGlow", 0.75);
        String[] browValues = {"colorAmount", "sparkleR", "sparkleG", "sparkleB", "sparkleBaseReflectivity", "sparkleColorVariation",
                "sparkleDensity", "sparkleIntensity", "sparkleSize", "sparkleSizeVariation", "overlayAmount"};
        // The brow keys get 1.0 to 11.0 in order, so each position in the assertion below maps
        // back to its key. colorR, colorG and colorB come from BLUE itself.
        for (int i = 0; i < browValues.length; i++) shade(brow, browValues[i], i + 1.0);
        module.updateMakeupView(false, JavaOnlyArray.of(effect("foundation", null, foundation),
                effect("lipstick", null, product("2", "lipstick", LIPS)), effect("lipliner", null, product("3", "lipliner", BLUE)),
                effect("blush", null, product("4", "blush", LIPS)), effect("eyeshadow", null, product("5", "eyeshadow", BLUE)),
                effect("eyeliner", "natural", product("6", "eyeliner", SKIN)), effect("mascara", null, product("7", "mascara", SKIN)),
                effect("brow", null, brow)));

        MFEMakeupLook look = look();
        assertEquals(1f, look.intensity, 0f);
        assertEquals(0.25f, look.skinClearingAmount, 0f);
        assertEquals(0.75f, look.skinGlowAmount, 0f);
        assertEquals(SKIN, look.foundationLayer.product.color);
        assertEquals(LIPS, look.lipLayers.get(0).product.color);
        assertEquals(BLUE, look.lipLinerLayer.product.color);
        assertEquals(LIPS, look.blushLayers.get(0).product.color);
        assertEquals(BLUE, look.eyeShadowLayers.get(0).product.color);
        assertEquals(SKIN, look.eyeLinerLayers.get(0).product.color);
        // The product's mascaraStyle "volume" selects the Volume preset.
        assertEquals(MFEMakeupMascaraLayer.Presets.Volume, look.mascaraLayers.get(0).preset);

        BrowColoringParams c = look.browLayer.coloringParams;
        assertEquals(Arrays.asList(Color.red(BLUE), Color.green(BLUE), Color.blue(BLUE), 1f, 2, 3, 4, 5f, 6f, 7f, 8f, 9f, 10f, 11f),
                Arrays.asList(c.colorR, c.colorG, c.colorB, c.colorAmount, c.sparkleR, c.sparkleG, c.sparkleB, c.sparkleBaseReflectivity,
                        c.sparkleColorVariation, c.sparkleDensity, c.sparkleIntensity, c.sparkleSize, c.sparkleSizeVariation,
                        look.browLayer.fillOverlayParams.overlayAmount));
    }

    @Test
    public void updateMakeupViewEffectNamesAndDefaults() {
        HashMap<String, Object> p = product("1", "any", LIPS);
        // With true, three blush effects, two unnamed and with null entries in their product
        // lists, give three layers: two default Blush and one cheek1 from "Cheek1". An unnamed
        // eyeshadow becomes BrowHighlight, and an unnamed eyeliner adds no layer.
        module.updateMakeupView(true, JavaOnlyArray.of(effect("blush", null, p, null, p), effect("blush", "Cheek1", p),
                effect("blush", null, null, p), effect("eyeshadow", null, p), effect("eyeshadow", "FullLid", p),
                effect("eyeliner", "Winged", p), effect("eyeliner", null, p)));
        MFEMakeupLook look = look();
        assertEquals(Arrays.asList(MFEMakeupBlushLayer.Presets.Blush, MFEMakeupBlushLayer.Presets.Blush, MFEMakeupBlushLayer.Presets.cheek1),
                Arrays.asList(look.blushLayers.get(0).preset, look.blushLayers.get(1).preset, look.blushLayers.get(2).preset));
        assertEquals(3, look.blushLayers.size());
        assertEquals(MFEMakeupEyeshadowLayer.Presets.BrowHighlight, look.eyeShadowLayers.get(0).preset);
        assertEquals(MFEMakeupEyeshadowLayer.Presets.FullLid, look.eyeShadowLayers.get(1).preset);
        assertEquals(1, look.eyeLinerLayers.size());
        assertEquals(MFEMakeupEyeLinerLayer.Presets.WingedFull, look.eyeLinerLayers.get(0).preset);

        // The first argument picks the eyeliner variant: false keeps Winged, and true turns Winged
        // into WingedFull and Kohl into KohlFull.
        module.updateMakeupView(false, JavaOnlyArray.of(effect("eyeliner", "Winged", p)));
        assertEquals(MFEMakeupEyeLinerLayer.Presets.Winged, look().eyeLinerLayers.get(0).preset);
        module.updateMakeupView(true, JavaOnlyArray.of(effect("eyeliner", "Kohl", p)));
        assertEquals(MFEMakeupEyeLinerLayer.Presets.KohlFull, look().eyeLinerLayers.get(0).preset);
    }

    // --- the device, the picker app and React Native's threads

    /** A frame: blue ground, a skin-coloured face with red lips (or none). */
    static int[] scene(boolean face) {
        int[] pixels = new int[W * H];
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // Face box: x 200 to 439 and y 80 to 399. Lips: x 270 to 369 and y 300 to 359.
                // Everything else is the rgb(40, 60, 160) background.
                boolean inFace = face && x >= 200 && x < 440 && y >= 80 && y < 400;
                boolean inLips = inFace && x >= 270 && x < 370 && y >= 300 && y < 360;
                pixels[y * W + x] = inLips ? LIPS : inFace ? SKIN : Color.rgb(40, 60, 160);
            }
        }
        return pixels;
    }

    static Bitmap bitmap(int[] pixels) {
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        // Stride W with no offset copies the array row by row into the ARGB_8888 bitmap.
        bitmap.setPixels(pixels, 0, W, 0, 0, W, H);
        return bitmap;
    }

    static int lipColor(Bitmap bitmap) {
        // (320, 330) is inside the lip box of scene(true) and, once laid out, of the shade
        // matching view.
        return bitmap.getPixel(320, 330);
    }

    static void assertColor(int expected, int actual) {
        // Each RGB channel must differ by less than 12, which absorbs JPEG and frame-conversion
        // error; alpha is ignored. For example, BLUE (20, 40, 200) against (28, 45, 193) passes.
        assertTrue(String.format("%08x ~ %08x", expected, actual), Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }

    static MFEMakeupLook look() {
        // Reads the private look field of the engine held by the SelverelStore singleton, so it
        // reflects the latest updateMakeupView call.
        return ReflectionHelpers.getField(SelverelStore.getInstance().getEngine(), "look");
    }

    static void shade(HashMap<String, Object> product, String key, double value) {
        ((HashMap<String, Object>) product.get("shadeArray")).put(key, value);
    }

    Camera camera() {
        // null whenever the engine holds no camera; m1 relies on this after pause, engine off and
        // host pause.
        return ReflectionHelpers.getField(SelverelStore.getInstance().getEngine(), "camera");
    }

    /** The camera delivers a preview frame (NV21, as devices do). */
    void feed(int[] pixels) {
        // The frame goes to whichever camera the engine holds at this moment, so a feed after a
        // switch reaches the new camera.
        ShadowDeviceCamera.preview(camera(), pixels, W, H);
    }

    /** takePhoto: the current frame with its makeup. */
    Bitmap photo() {
        // The path is read from the newest callback, so the call must answer synchronously with a
        // path.
        module.takePhoto(bridge.callback(), bridge.callback());
        return BitmapFactory.decodeFile(path(bridge.last()));
    }

    static String path(String callback) {
        // Fails with the callback text when there is no path. For example, "callback
        // [/data/a.jpg]" becomes "/data/a.jpg".
        assertTrue(callback, callback.startsWith("callback [/"));
        return callback.substring("callback [".length(), callback.length() - 1);
    }

    static void save(int[] pixels, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap(pixels).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /** A photo the picker app serves under a content Uri of its own. */
    static Uri photoUri(int[] pixels) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap(pixels).compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        // Gallery.photo makes the JPEG bytes readable under a content Uri, as a picker app would.
        return Gallery.photo(jpeg.toByteArray());
    }

    /** The user picks this photo in the chooser the module started with this request code. */
    void pick(int requestCode, int[] pixels) throws Exception {
        ShadowActivity.IntentForResult chooser = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(requestCode, chooser.requestCode);
        // The module starts a chooser that wraps an ACTION_PICK intent; the result is then
        // replayed as a successful pick.
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        bridge.context.onActivityResult(host, requestCode, Activity.RESULT_OK, new Intent().setData(photoUri(pixels)));
    }

    /** The images in a recording: JPEG start-of-image markers. */
    static int jpegCount(File video) throws Exception {
        byte[] data = java.nio.file.Files.readAllBytes(video.toPath());
        int count = 0;
        // Stops while i + 2 is still in range, counting each 0xFF 0xD8 0xFF start of an image.
        for (int i = 0; i + 2 < data.length; i++) {
            if (data[i] == (byte) 0xff && data[i + 1] == (byte) 0xd8 && data[i + 2] == (byte) 0xff) count++;
        }
        return count;
    }

    /** React Native calls module methods on its native-modules thread. */
    static void onNativeModulesThread(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call);
        thread.start();
        // The join is bounded at 20 seconds. Any answer posted later is picked up by await.
        thread.join(20000);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 seconds. Each round idles the main looper so that
        // posted callbacks run, and the final assert fails if the condition never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static JavaOnlyMap effect(String type, String name, HashMap<String, Object>... products) {
        // The products go in as an ArrayList, as React Native hands over arrays nested in maps.
        JavaOnlyMap effect = JavaOnlyMap.of("type", type, "product", new ArrayList<>(Arrays.asList(products)));
        // The effect key is set only when named, so a null name tests the module's default.
        if (name != null) effect.putString("effect", name);
        return effect;
    }

    static JavaOnlyMap js(HashMap<String, Object> map) {
        JavaOnlyMap js = new JavaOnlyMap();
        // Each entry is merged on its own, copying the HashMap into a map that setMakeUpByProduct
        // can read.
        map.forEach((key, value) -> js.merge(JavaOnlyMap.of(key, value)));
        return js;
    }

    /** A product as React Native hands it over: numbers are doubles, nested maps HashMaps. */
    static HashMap<String, Object> product(String code, String type, int color) {
        // Every product has full alpha, intensity 1.0 and mascaraStyle "volume"; only the code,
        // type and RGB vary.
        HashMap<String, Object> shade = new HashMap<>();
        shade.put("colorA", 255.0);
        shade.put("colorR", (double) Color.red(color));
        shade.put("colorG", (double) Color.green(color));
        shade.put("colorB", (double) Color.blue(color));
        shade.put("intensity", 1.0);
        HashMap<String, Object> product = new HashMap<>();
        product.put("productCode", code);
        product.put("makeupType", type);
        product.put("mascaraStyle", "volume");
        product.put("shadeArray", shade);
        return product;
    }
}
