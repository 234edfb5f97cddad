// Stand-in for the makeup SDK (com.selverel.mfemakeupkit), which isn't served: a camera and GL face
// renderer. Its face tracker is replaced by a skin-colour finder: the face is the box around the
// skin-coloured pixels of a frame, and each feature a fixed part of that box.
package com.selverel.mfemakeupkit.data;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/** What the tracker found in one frame: the face box, or none. */
public class MFETrackingData {
    /** Feature regions as {left, top, right, bottom} fractions of the face box. */
    public static final float[][] FACE = {{0f, 0f, 1f, 1f}};
    public static final float[][] BROWS = {{0.2f, 0.24f, 0.42f, 0.28f}, {0.58f, 0.24f, 0.8f, 0.28f}};
    public static final float[][] LIDS = {{0.2f, 0.3f, 0.42f, 0.36f}, {0.58f, 0.3f, 0.8f, 0.36f}};
    public static final float[][] LASH_LINE = {{0.2f, 0.36f, 0.42f, 0.39f}, {0.58f, 0.36f, 0.8f, 0.39f}};
    public static final float[][] CHEEKS = {{0.12f, 0.5f, 0.32f, 0.65f}, {0.68f, 0.5f, 0.88f, 0.65f}};
    public static final float[][] LIPS = {{0.35f, 0.72f, 0.65f, 0.84f}};

    private final Rect face;

    public MFETrackingData(Rect face) {
        this.face = face;
    }

    public boolean hasFacePoints() {
        return face != null;
    }

    /** Finds the face: at least a twentieth of the frame must be skin-coloured. */
    public static MFETrackingData detect(Bitmap frame) {
        int width = frame.getWidth(), height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        int left = width, top = height, right = 0, bottom = 0, skin = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (isSkin(pixels[y * width + x])) {
                    skin++;
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x + 1);
                    bottom = Math.max(bottom, y + 1);
                }
            }
        }
        return new MFETrackingData(skin * 20 >= width * height ? new Rect(left, top, right, bottom) : null);
    }

    /** The usual RGB skin-tone rule. */
    private static boolean isSkin(int color) {
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        return r > 95 && g > 40 && b > 20 && r > g && r > b && r - Math.min(g, b) > 15 && r - g > 15;
    }

    /** The pixel rectangles of a feature in this frame; none without a face. */
    public List<Rect> regions(float[][] feature) {
        List<Rect> rects = new ArrayList<>();
        if (face == null) return rects;
        for (float[] part : feature) {
            rects.add(new Rect(face.left + Math.round(part[0] * face.width()), face.top + Math.round(part[1] * face.height()),
                    face.left + Math.round(part[2] * face.width()), face.top + Math.round(part[3] * face.height())));
        }
        return rects;
    }
}
