/*
 * Drives SelverelHairModule as JS would, against an MFEHairView that SelverelHairManager makes
 * under tag 7, with the camera and GL thread replaced by ShadowDeviceCamera and ShadowGLThread.
 * Frames are synthetic grey images pushed through the camera preview callback. After every module
 * call, js() ends the bridge batch and ui() drains the main and HairTracker loopers, so results
 * are read only after queued work has run. The checks cover camera state, callback strings
 * recorded by Bridge, saved files and renderer fields read by reflection.
 */
package com.zaldavel.react.selverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.lorrevo.testing.Bridge;
import com.lorrevo.testing.Gallery;
import com.lorrevo.testing.ShadowDeviceCamera;
import com.lorrevo.testing.ShadowGLThread;
import com.lorrevo.testing.UIManager;
import com.selverel.hairtracker.api.HairColoringBlendEffect;
import com.selverel.hairtracker.api.HairColoringLook;
import com.selverel.hairtracker.api.MFEHairView;
import com.selverel.hairtracker.ml.MFERenderer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** The hair try-on as JS drives it: SelverelHairHandler with the RCTSelverelHairView on screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGLThread.class, ShadowDeviceCamera.class})
public class SelverelHairModuleTest {
  // Frames are W by H pixels (8 by 10); HAIR and SKIN are the grey levels of hair and skin pixels.
  private static final int W = 8, H = 10, HAIR = 40, SKIN = 200;

  /** The camera sees hair in the rows above this, skin (with grain) below. */
  private int hairRows = H;

  private Bridge bridge;
  private UIManager uiManager;
  private Activity activity;
  private SelverelHairModule module;
  private MFEHairView view;

  @Before
  public void setUp() {
    ShadowDeviceCamera.addCameras(W, H);
    bridge = new Bridge();
    uiManager = new UIManager(bridge);
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    bridge.resume(activity);
    module = new SelverelHairModule(bridge.context);
    // Tag 7 is the tag every module call below passes; show() also reports the surface as created
    // and sized, which is when ShadowGLThread starts the renderer.
    view = (MFEHairView) uiManager.show(activity, 7, new SelverelHairManager());
  }

  @After
  public void tearDown() {
    view.close();
  }

  @Test
  public void initEngineStartsTheFrontCamera() {
    js(() -> module.initEngine(7, bridge.callback()));
    assertEquals("callback []", bridge.last());
    // Camera id 1 is the front camera as addCameras registers it.
    assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    assertTrue(shadowOf(ShadowDeviceCamera.opened).isPreviewing());

    js(() -> module.startCamera());
    assertTrue(shadowOf(ShadowDeviceCamera.opened).isPreviewing());
    bridge.context.onHostDestroy();
    assertTrue(shadowOf(ShadowDeviceCamera.opened).isReleased());
  }

  @Test
  public void lifecyclePausesResumesAndStopsTheCamera() {
    js(() -> module.initEngine(7, bridge.callback()));
    Camera first = ShadowDeviceCamera.opened;
    // false releases the open camera and true opens a new Camera object, so the two references
    // must differ.
    js(() -> module.syncEngineLifecycle(false));
    assertTrue(shadowOf(first).isReleased());
    js(() -> module.syncEngineLifecycle(true));
    Camera second = ShadowDeviceCamera.opened;
    assertNotEquals(first, second);
    assertTrue(shadowOf(second).isPreviewing());

    bridge.context.onHostPause();
    assertTrue(shadowOf(second).isReleased());
    bridge.resume(activity);
    Camera resumed = ShadowDeviceCamera.opened;
    assertTrue(shadowOf(resumed).isPreviewing());
    js(() -> module.stopEngine());
    assertTrue(shadowOf(resumed).isReleased());
    // After stopEngine a host resume opens no camera: the last camera opened is still the released
    // one.
    bridge.resume(activity);
    assertEquals(resumed, ShadowDeviceCamera.opened);
  }

  @Test
  public void takePhotoSavesTheCameraFrameWithTheLookAsJpeg() throws Exception {
    // Rows 0 to 4 become hair and rows 5 to 9 skin, so the photo's pixel (2, 1) lies in hair and
    // (2, 9) in skin.
    hairRows = H / 2;
    start();
    js(() -> module.setEffect(7, "#FF0000", "full"));
    js(() -> module.takePhoto(7, bridge.callback(), bridge.callback()));
    // A frame is delivered after takePhoto before the callback is read; the last callback's single
    // argument is the photo's path, cut out of the recorded string below.
    frame();
    String path = bridge.last().replaceAll("^callback \\[|\\]$", "");
    assertTrue(path.endsWith(".jpg"));
    Bitmap photo = BitmapFactory.decodeFile(path);
    assertEquals(W, photo.getWidth());
    assertEquals(H, photo.getHeight());
    assertRed(photo.getPixel(2, 1));
    // Column 2 of a skin row is grey 175, SKIN minus 25 of grain, so the tolerance of 40 covers
    // the grain as well as JPEG loss.
    assertEquals(SKIN, Color.green(photo.getPixel(2, H - 1)), 40);
  }

  @Test
  public void appliesThePickedPhoto() throws Exception {
    start();
    js(() -> module.setEffect(7, "#FF0000", "full"));
    js(() -> module.applyPhotoToHairView(7, bridge.callback()));
    ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

    // The picker app answers with a photo of its own: 12 x 16, dark (hair) above, light below.
    Bitmap picked = Bitmap.createBitmap(12, 16, Bitmap.Config.ARGB_8888);
    picked.eraseColor(Color.rgb(SKIN, SKIN, SKIN));
    for (int y = 0; y < 8; y++) {
      for (int x = 0; x < 12; x++) {
        picked.setPixel(x, y, Color.rgb(HAIR, HAIR, HAIR));
      }
    }
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    picked.compress(Bitmap.CompressFormat.PNG, 100, png);
    bridge.context.onActivityResult(activity, pick.requestCode, Activity.RESULT_OK, new Intent().setData(Gallery.photo(png.toByteArray())));

    // Polls up to 500 times at 10 ms, about five seconds, running the UI and tracker queues on
    // each pass, until the camera has been released after the picked photo is applied.
    for (int i = 0; i < 500 && !shadowOf(ShadowDeviceCamera.opened).isReleased(); i++) {
      Thread.sleep(10);
      ui();
    }
    // With the camera released, capture() sends no frame, and the look is checked on an image at
    // the picked photo's own size, 12 by 16.
    Bitmap[] shot = capture();
    assertEquals(12, shot[1].getWidth());
    assertEquals(16, shot[1].getHeight());
    // Pixel (3, 3) lies in the dark top half and is recoloured red; (3, 12) lies in the light half
    // and keeps its exact grey.
    assertRed(shot[1].getPixel(3, 3));
    assertEquals(Color.rgb(SKIN, SKIN, SKIN), shot[1].getPixel(3, 12));

    // A cancelled pick answers false.
    js(() -> module.applyPhotoToHairView(7, bridge.callback()));
    bridge.context.onActivityResult(activity, 101, Activity.RESULT_CANCELED, null);
    assertEquals("callback [false]", bridge.last());

    // Leaving the screen with the photo on it, while the tracker hands back its last frame.
    module.setBeforeAfterRatio(7, 0.5f);
    // Called outside js(), so no batch is ended: only the main looper is idled, and then the
    // looper of the tracking thread's own handler, before the engine stops.
    shadowOf(Looper.getMainLooper()).idle();
    shadowOf(ReflectionHelpers.<Handler>getField(ReflectionHelpers.getField(view, "mHairTrackingThread"), "thread").getLooper()).idle();
    js(() -> module.stopEngine());
  }

  @Test
  public void recordsVideoFramesToAFile() throws Exception {
    start();
    // One frame has no length: the recording fails.
    js(() -> module.startRecordVideo(7));
    // A single frame is delivered between start and stop, and one more after the stop before the
    // callback is read.
    frame();
    js(() -> module.stopRecordVideo(7, bridge.callback(), bridge.callback()));
    frame();
    assertEquals("callback []", bridge.last());

    js(() -> module.startRecordVideo(7));
    for (int i = 0; i < 3; i++) {
      frame();
    }
    js(() -> module.stopRecordVideo(7, bridge.callback(), bridge.callback()));
    frame();
    File video = new File(bridge.last().replaceAll("^callback \\[|\\]$", ""));
    assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "hair_ar"), video.getParentFile());
    assertTrue(video.getName().endsWith(".mp4"));
    byte[] data = Files.readAllBytes(video.toPath());
    int frames = 0;
    // Counts FF D8 FF sequences, the start marker of each JPEG image, in the file; the count must
    // equal the three frames sent between start and stop.
    for (int i = 0; i + 2 < data.length; i++) {
      frames += data[i] == (byte) 0xFF && data[i + 1] == (byte) 0xD8 && data[i + 2] == (byte) 0xFF ? 1 : 0;
    }
    assertEquals(3, frames);
  }

  @Test
  public void editsTheLook() {
    start();
    // #FF8800 gives red 255, green 0x88 = 136 and blue 0, which the swatch's shade 1 must hold.
    js(() -> module.setEffect(7, "#FF8800", "ombre"));
    js(() -> module.setEffectLevel(7, 0.5f));
    js(() -> module.setShineIntensity(7, 0.25f));
    HairColoringLook look = looks()[0];
    assertEquals(Color.rgb(255, 136, 0), look.swatch.shade(1));
    assertEquals(HairColoringBlendEffect.getEffect(1), look.blendEffect);
    assertEquals(0.5f, look.hairColorIntensity, 0);
    assertEquals(0.25f, look.shineIntensity, 0);

    // Offsets reach the view with the next look sent; no colour keeps the one before; an unknown name is "full".
    js(() -> module.setBlendGradientTopOffset(7, 0.4f));
    js(() -> module.setBlendGradientBottomOffset(7, 0.8f));
    // The offsets set just above have not reached the renderer yet: its look still has 0.3 as its
    // top offset.
    assertEquals(0.3f, looks()[0].blendEffectParams.blendGradientOffsetTop, 0);
    // This setEffect call is what carries the pending offsets 0.4 and 0.8 to the renderer.
    js(() -> module.setEffect(7, "", "sparkle"));
    look = looks()[0];
    assertEquals(Arrays.asList(0.4f, 0.8f), Arrays.asList(look.blendEffectParams.blendGradientOffsetTop, look.blendEffectParams.blendGradientOffsetBottom));
    assertEquals(Color.rgb(255, 136, 0), look.swatch.shade(1));
    assertEquals(HairColoringBlendEffect.getEffect(0), look.blendEffect);
    // A colour that isn't one leaves the look as it was.
    js(() -> module.setEffect(7, "C03020", "root"));
    assertEquals(HairColoringBlendEffect.getEffect(0), looks()[0].blendEffect);

    js(() -> module.setShouldEnableRootRecoloring(7, true));
    assertTrue(this.<Boolean>renderer("rootRecoloring"));
    js(() -> module.setShouldHideEffects(7, true));
    assertTrue(looks()[0].swatch.isEmpty());
    js(() -> module.setEffect(7, "#FF0000", "root"));
    js(() -> module.clearEffect(7));
    assertTrue(looks()[0].swatch.isEmpty());
  }

  @Test
  public void beforeAfterRatioAndSkinSmoothing() {
    start();
    js(() -> module.setBeforeAfterRatio(7, 0.5f));
    js(() -> module.setSkinSmoothingAmount(7, 0.75f));
    assertEquals(0.5f, (float) renderer("splitRatio"), 0);
    assertEquals(0.75f, (float) renderer("skinSmoothing"), 0);
  }

  /** The looks that reached the view's renderer. */
  private HairColoringLook[] looks() {
    return renderer("looks");
  }

  /** A setting that reached the view's renderer. */
  private <T> T renderer(String field) {
    return ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mRenderer"), field);
  }

  /** initEngine and the first frame from the camera. */
  private void start() {
    js(() -> module.initEngine(7, bridge.callback()));
    frame();
  }

  /** A frame from the front camera: hair, then skin whose columns alternate a little lighter and darker. */
  private void frame() {
    int[] pixels = new int[W * H];
    for (int i = 0; i < pixels.length; i++) {
      // i / W is the row and i % W is the column. With hairRows at 10, every pixel is grey 40;
      // below hairRows, even columns are 175 and odd ones 225, so i = 75 is row 9, column 3, grey
      // 225.
      int grey = i / W < hairRows ? HAIR : SKIN + (i % W % 2) * 50 - 25;
      pixels[i] = Color.rgb(grey, grey, grey);
    }
    // ShadowDeviceCamera converts the pixels to NV21 and delivers them through the opened camera's
    // preview callback; ui() then runs what that frame queued.
    ShadowDeviceCamera.preview(ShadowDeviceCamera.opened, pixels, W, H);
    ui();
  }

  /** The view's next capture: the frame and the frame with the look. */
  private Bitmap[] capture() {
    Bitmap[] shot = new Bitmap[2];
    view.captureFrame(new MFERenderer.FrameCaptureCallback() {
      @Override
      public void onFrameCaptured(Bitmap original, Bitmap withLooks, int width, int height) {
        shot[0] = original;
        shot[1] = withLooks;
      }

      @Override
      public void onError(Exception e) {
        throw new AssertionError(e);
      }
    });
    if (ShadowDeviceCamera.opened != null && shadowOf(ShadowDeviceCamera.opened).isPreviewing()) {
      frame();
    }
    ui();
    return shot;
  }

  private static void assertRed(int color) {
    assertTrue(Integer.toHexString(color), Color.red(color) > 200 && Color.green(color) < 60);
  }

  /** A JS call; then the batch ends, as the bridge ends it, and the UI thread runs. */
  private void js(Runnable call) {
    call.run();
    // Ending the batch hands the queued UI blocks to the UI thread, which ui() then runs.
    uiManager.onBatchComplete();
    ui();
  }

  /** The UI thread runs, then the hair tracker's, until neither has anything left. */
  private static void ui() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    // Each pass drains every live HairTracker looper and then the main looper; the loop ends on a
    // pass that finds the main looper already idle.
    for (boolean busy = true; busy; ) {
      for (Looper looper : ShadowLooper.getAllLoopers()) {
        if (looper.getThread().getName().equals("HairTracker") && looper.getThread().isAlive()) {
          try {
            shadowOf(looper).idle();
          } catch (IllegalStateException closedTrackerEnding) {
            // close() quit it: it takes no more work.
          }
        }
      }
      busy = !shadowOf(Looper.getMainLooper()).isIdle();
      shadowOf(Looper.getMainLooper()).idle();
    }
  }
}
