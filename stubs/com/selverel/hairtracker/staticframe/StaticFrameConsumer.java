// Stand-in for the hair SDK's still-photo input (com.selverel.hairtracker.staticframe), which isn't
// served: what takes the photo's frames.
package com.selverel.hairtracker.staticframe;

import android.graphics.Bitmap;

public interface StaticFrameConsumer {
    void onStaticFrameProducerStarted();

    void onReceivedStaticFrame(Bitmap img, boolean maskOnly);
}
