// Stand-in for the hair SDK's tracking result (com.selverel.hairtracker.ml.tracking), which isn't
// served: the frame tracked, its hair mask (alpha 255 on hair) and whether hair was found.
package com.selverel.hairtracker.ml.tracking;

import android.graphics.Bitmap;

public class HairTrackingResult {
    public final Bitmap frame;
    public final Bitmap mask;
    public final boolean recognized;

    public HairTrackingResult(Bitmap frame, Bitmap mask, boolean recognized) {
        this.frame = frame;
        this.mask = mask;
        this.recognized = recognized;
    }
}
