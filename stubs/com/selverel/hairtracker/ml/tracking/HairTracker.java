// Stand-in for the hair SDK's tracker (com.selverel.hairtracker.ml.tracking.HairTracker), an ML
// model on a GL thread that isn't served: on a thread of its own, it takes the dark pixels of each
// frame handed to it as hair (with soft edges in guided filter mode 1) and reports the result and
// that it is done, from that thread. Frames it reaches while paused or closed are dropped.
package com.selverel.hairtracker.ml.tracking;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.selverel.hairtracker.api.MFEHairColorHistogram;
import com.selverel.hairtracker.api.MFEHairView;

public class HairTracker {
    public interface TrackingCallback {
        void onTrackerReady();

        void onHairTrackingStopped(boolean isImage);

        void onHairTrackingDone(HairTracker tracker, HairTrackingResult results, long timestampMillis);
    }

    /** Pixels darker than this luminance are hair. */
    private static final int HAIR_LUMINANCE = 96;

    private final TrackingCallback callback;
    private final Handler thread;
    private boolean ready;
    private volatile boolean running;
    private boolean closed;
    private volatile int guidedFilterMode = 1;

    public HairTracker(Context context, MFEHairView.Region region, EGLContext sharedContext, TrackingCallback callback) {
        this.callback = callback;
        HandlerThread glThread = new HandlerThread("HairTracker");
        glThread.start();
        thread = new Handler(glThread.getLooper());
    }

    public void setSharedContext(EGLContext sharedContext) {
    }

    public void resume() {
        if (closed) {
            return;
        }
        running = true;
        if (!ready) {
            ready = true;
            callback.onTrackerReady();
        }
    }

    public void pause() {
        running = false;
    }

    public void releaseGlThread() {
    }

    public void close() {
        running = false;
        closed = true;
        thread.getLooper().quitSafely();
    }

    public void setGuidedFilterMode(int mode) {
        guidedFilterMode = mode;
    }

    public void track(Bitmap frame, boolean maskOnly, boolean isImage) {
        thread.post(() -> trackOnThread(frame, isImage));
    }

    private void trackOnThread(Bitmap frame, boolean isImage) {
        if (!running) {
            return;
        }
        int w = frame.getWidth();
        int h = frame.getHeight();
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        int hair = 0;
        for (int i = 0; i < pixels.length; i++) {
            int below = HAIR_LUMINANCE - MFEHairColorHistogram.luminance(pixels[i]);
            int alpha = guidedFilterMode == 0 ? (below > 0 ? 255 : 0) : Math.max(0, Math.min(255, below * 16));
            hair += alpha > 127 ? 1 : 0;
            pixels[i] = Color.argb(alpha, 255, 255, 255);
        }
        Bitmap mask = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        callback.onHairTrackingDone(this, new HairTrackingResult(frame, mask, hair * 100 >= pixels.length), SystemClock.uptimeMillis());
        callback.onHairTrackingStopped(isImage);
    }
}
