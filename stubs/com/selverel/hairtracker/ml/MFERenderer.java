// Stand-in for the hair SDK's renderer (com.selverel.hairtracker.ml.MFERenderer), a GL renderer
// that isn't served: each draw paints the looks into the hair of the last tracked frame on the CPU
// (colour by blend effect and intensity, shine, skin smoothing off the hair), left of the
// before/after split the frame as it was, and fits the result to the surface as its framebuffer,
// which the video writer reads. Captures hand back the frame and what was drawn of it. It shows
// nothing on the screen.
package com.selverel.hairtracker.ml;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLSurfaceView;

import com.selverel.hairtracker.api.HairColoringLook;
import com.selverel.hairtracker.api.MFEHairView;
import com.selverel.hairtracker.ml.tracking.HairTrackingResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static com.selverel.hairtracker.api.MFEHairColorHistogram.luminance;

public class MFERenderer implements GLSurfaceView.Renderer {
    public interface RenderCallback {
        void onRenderThreadStart(EGLContext context);

        void onRenderThreadStop();

        void onRenderingDone(int fboId);
    }

    public interface FrameCaptureCallback {
        void onFrameCaptured(Bitmap original, Bitmap withLooks, int width, int height);

        void onError(Exception e);
    }

    public interface OriginalHairColorCallback {
        void onOriginalHairColorDetected(int[] colors);
    }

    private static final Map<Integer, Bitmap> framebuffers = new ConcurrentHashMap<>();
    private static final AtomicInteger fboIds = new AtomicInteger();

    private final RenderCallback callback;
    private final int fboId = fboIds.incrementAndGet();
    private final List<Runnable> drawEndTasks = new ArrayList<>();
    private HairColoringLook[] looks = new HairColoringLook[0];
    private HairTrackingResult tracked;
    private boolean targetColor = true;
    private float skinSmoothing;
    private boolean rootRecoloring;
    private float splitRatio;
    private boolean captureEnabled;
    private Bitmap[] captured;
    private FrameCaptureCallback captureCallback;
    private int width;
    private int height;
    private volatile boolean turnedOff;
    private volatile boolean started;

    public MFERenderer(Context context, MFEHairView.Region region, RenderCallback callback) {
        this.callback = callback;
    }

    public static void onLibraryLoaded() {
    }

    /** The last frame drawn into this framebuffer. */
    public static Bitmap readFramebuffer(int fboId) {
        return framebuffers.get(fboId);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        started = true;
        callback.onRenderThreadStart(EGL14.eglGetCurrentContext());
    }

    @Override
    public synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void onSurfaceViewDestroyed() {
        if (started) {
            started = false;
            callback.onRenderThreadStop();
        }
    }

    public boolean hasRenderThreadStarted() {
        return started;
    }

    public void setTurnOffRenderer(boolean turnOff) {
        turnedOff = turnOff;
    }

    public synchronized void postOnDrawEnd(Runnable task) {
        drawEndTasks.add(task);
    }

    public synchronized void updateHairTrackingData(HairTrackingResult result) {
        tracked = result;
    }

    public synchronized void setLooks(HairColoringLook[] looks) {
        this.looks = looks;
        targetColor = true;
    }

    /** No colour until the next looks. */
    public synchronized void clearTargetColor() {
        targetColor = false;
    }

    public synchronized void setSkinSmoothingAmount(float amount) {
        skinSmoothing = amount;
    }

    public synchronized void setEnableRootRecoloring(boolean enable) {
        rootRecoloring = enable;
    }

    /** The share of the width, from the left, that shows the frame without the looks. */
    public synchronized void updateSplitRatio(float ratio) {
        splitRatio = ratio;
    }

    public synchronized int getOutputWidth() {
        return width;
    }

    public synchronized int getOutputHeight() {
        return height;
    }

    public synchronized void jniGetFramebufferWidthHeight(int[] widthHeight) {
        widthHeight[0] = width;
        widthHeight[1] = height;
    }

    /** The next frame drawn is kept for capture. */
    public synchronized void enableCapture() {
        captureEnabled = true;
        captured = null;
    }

    /** Hands back the frame kept since enableCapture, or the next one drawn. */
    public void capture(FrameCaptureCallback callback) {
        Bitmap[] frame;
        synchronized (this) {
            if (!started) {
                callback.onError(new IllegalStateException("The renderer has no surface to draw on"));
                return;
            }
            if (captured == null) {
                captureCallback = callback;
                return;
            }
            frame = captured;
            captured = null;
        }
        callback.onFrameCaptured(frame[0], frame[1], frame[1].getWidth(), frame[1].getHeight());
    }

    /** The average colour of the hair last tracked; none when no hair was found. */
    public void getOriginalHairColor(OriginalHairColorCallback callback) {
        int[] colors = new int[0];
        synchronized (this) {
            if (tracked != null && tracked.recognized) {
                int[] pixels = pixels(tracked.frame);
                int[] mask = pixels(tracked.mask);
                long r = 0, g = 0, b = 0, n = 0;
                for (int i = 0; i < pixels.length; i++) {
                    if (Color.alpha(mask[i]) > 127) {
                        r += Color.red(pixels[i]);
                        g += Color.green(pixels[i]);
                        b += Color.blue(pixels[i]);
                        n++;
                    }
                }
                colors = new int[] {Color.rgb((int) (r / n), (int) (g / n), (int) (b / n))};
            }
        }
        callback.onOriginalHairColorDetected(colors);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        boolean drawn = false;
        Bitmap[] capture = null;
        FrameCaptureCallback captureTo = null;
        List<Runnable> ends;
        synchronized (this) {
            if (!turnedOff && tracked != null && width > 0 && height > 0) {
                Bitmap frame = tracked.frame;
                int w = frame.getWidth();
                int h = frame.getHeight();
                int[] original = pixels(frame);
                int[] painted = paint(original, pixels(tracked.mask), w, h);
                int split = Math.max(0, Math.min(w, Math.round(splitRatio * w)));
                for (int y = 0; y < h; y++) {
                    System.arraycopy(original, y * w, painted, y * w, split);
                }
                Bitmap withLooks = Bitmap.createBitmap(painted, w, h, Bitmap.Config.ARGB_8888);
                framebuffers.put(fboId, fit(withLooks));
                drawn = true;
                if (captureEnabled) {
                    captureEnabled = false;
                    captured = new Bitmap[] {frame, withLooks};
                }
                if (captured != null && captureCallback != null) {
                    capture = captured;
                    captureTo = captureCallback;
                    captured = null;
                    captureCallback = null;
                }
            }
            ends = new ArrayList<>(drawEndTasks);
            drawEndTasks.clear();
        }
        if (drawn) {
            callback.onRenderingDone(fboId);
        }
        if (captureTo != null) {
            captureTo.onFrameCaptured(capture[0], capture[1], capture[1].getWidth(), capture[1].getHeight());
        }
        for (Runnable task : ends) {
            task.run();
        }
    }

    private int[] paint(int[] original, int[] mask, int w, int h) {
        int[] out = original.clone();
        long hairLuminance = 0, hair = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                if (Color.alpha(mask[i]) > 127) {
                    hairLuminance += luminance(original[i]);
                    hair++;
                } else if (skinSmoothing > 0) {
                    out[i] = mix(original[i], boxAverage(original, w, h, x, y), Math.min(1, skinSmoothing));
                }
            }
        }
        float average = Math.max(1, hair == 0 ? 1 : (float) hairLuminance / hair);
        for (HairColoringLook look : targetColor ? looks : new HairColoringLook[0]) {
            if (look.swatch.isEmpty()) {
                continue;
            }
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int i = y * w + x;
                    float amount = Color.alpha(mask[i]) / 255f * Math.max(0, Math.min(1, look.hairColorIntensity))
                            * look.blendEffect.weight((float) x / w, (float) y / h, look.blendEffectParams, rootRecoloring);
                    if (amount > 0) {
                        int lum = luminance(original[i]);
                        int color = look.swatch.shade(lum / average);
                        color = mix(color, Color.WHITE, Math.max(0, Math.min(1, look.shineIntensity * lum / 255f)));
                        out[i] = mix(out[i], color, amount);
                    }
                }
            }
        }
        return out;
    }

    private static int boxAverage(int[] pixels, int w, int h, int x, int y) {
        int r = 0, g = 0, b = 0, n = 0;
        for (int yy = Math.max(0, y - 1); yy <= Math.min(h - 1, y + 1); yy++) {
            for (int xx = Math.max(0, x - 1); xx <= Math.min(w - 1, x + 1); xx++) {
                int c = pixels[yy * w + xx];
                r += Color.red(c);
                g += Color.green(c);
                b += Color.blue(c);
                n++;
            }
        }
        return Color.rgb(r / n, g / n, b / n);
    }

    private static int mix(int from, int to, float amount) {
        return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * amount),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * amount),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * amount));
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /** The frame cropped to the surface's shape around its centre and scaled to fill it. */
    private Bitmap fit(Bitmap frame) {
        int cropW = Math.min(frame.getWidth(), Math.round((float) frame.getHeight() * width / height));
        int cropH = Math.min(frame.getHeight(), Math.round((float) frame.getWidth() * height / width));
        Bitmap cropped = Bitmap.createBitmap(frame, (frame.getWidth() - cropW) / 2, (frame.getHeight() - cropH) / 2, cropW, cropH);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }
}
