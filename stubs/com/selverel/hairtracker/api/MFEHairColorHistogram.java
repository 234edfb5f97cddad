// Stand-in for the hair SDK's colour histogram (com.selverel.hairtracker.api.MFEHairColorHistogram),
// which isn't served: one hair colour, shaded by how light each strand is against the hair's
// average, so the hair keeps its texture. The empty histogram has no colour.
package com.selverel.hairtracker.api;

import android.content.Context;
import android.graphics.Color;

import java.io.IOException;

public class MFEHairColorHistogram {
    private final Integer color;

    public MFEHairColorHistogram() {
        color = null;
    }

    public MFEHairColorHistogram(Context context, int red, int green, int blue) throws IOException {
        color = Color.rgb(red, green, blue);
    }

    public boolean isEmpty() {
        return color == null;
    }

    /** The colour for a strand this many times as light as the hair's average. */
    public int shade(float relativeLuminance) {
        return Color.rgb(Math.min(255, Math.round(Color.red(color) * relativeLuminance)),
                Math.min(255, Math.round(Color.green(color) * relativeLuminance)),
                Math.min(255, Math.round(Color.blue(color) * relativeLuminance)));
    }

    /** Luminance (0-255) of a colour. */
    public static int luminance(int color) {
        return (299 * Color.red(color) + 587 * Color.green(color) + 114 * Color.blue(color)) / 1000;
    }

    public static void onLibraryLoaded() {
    }
}
