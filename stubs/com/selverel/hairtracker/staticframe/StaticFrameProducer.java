// Stand-in for the hair SDK's still-photo input (com.selverel.hairtracker.staticframe), which isn't
// served: hands the photo to its consumer as a frame when started (fully tracked) and again on each
// refresh (mask only), from the main looper after the call, unless stopped by then. A refresh asked
// for while a frame is still being tracked waits for produce(true), the tracker's word that it is
// done.
package com.selverel.hairtracker.staticframe;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class StaticFrameProducer {
    private final StaticFrameConsumer consumer;
    private final Bitmap photo;
    private final Handler looper = new Handler(Looper.getMainLooper());
    private boolean running;
    private boolean tracking;
    private boolean refreshWaiting;

    public StaticFrameProducer(StaticFrameConsumer consumer, Bitmap photo) {
        this.consumer = consumer;
        this.photo = photo;
    }

    public void start() {
        running = true;
        refreshWaiting = false;
        consumer.onStaticFrameProducerStarted();
        deliver(false);
    }

    public void stop() {
        running = false;
        tracking = false;
    }

    public void refresh() {
        if (tracking) {
            refreshWaiting = true;
        } else {
            deliver(true);
        }
    }

    /** The last frame is tracked; with onlyIfRefreshed, the next one comes only if a refresh waits. */
    public void produce(boolean onlyIfRefreshed) {
        tracking = false;
        if (refreshWaiting || !onlyIfRefreshed) {
            refreshWaiting = false;
            deliver(true);
        }
    }

    private void deliver(boolean maskOnly) {
        if (running) {
            tracking = true;
            looper.post(() -> {
                if (running) {
                    consumer.onReceivedStaticFrame(photo, maskOnly);
                }
            });
        }
    }
}
