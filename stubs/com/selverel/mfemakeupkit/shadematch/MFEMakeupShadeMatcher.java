// Stand-in for the makeup SDK (com.selverel.mfemakeupkit), which isn't served: a camera and GL face
// renderer. The shade matcher reads the colour under the cursor from the engine's current frame and
// ranks products by their colour difference from it (CIE76 delta E in CIELAB); live scan reckons
// its colours and matches with the same mean colour and delta E.
package com.selverel.mfemakeupkit.shadematch;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.selverel.mfemakeupkit.MFEMakeupEngine;
import com.selverel.mfemakeupkit.effects.MFEMakeupProduct;
import com.selverel.mfemakeupkit.widgets.MFEMakeupView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MFEMakeupShadeMatcher {
    public interface Delegate {
        void shadeMatcherDidChangeColor(int color);
    }

    public static class Result {
        public final MFEMakeupProduct product;
        /** The delta E between the product's colour and the picked one: 0 is the same colour. */
        public final float DEScore;

        Result(MFEMakeupProduct product, float DEScore) {
            this.product = product;
            this.DEScore = DEScore;
        }
    }

    private final MFEMakeupEngine engine;
    private Delegate delegate;
    private int color;

    public MFEMakeupShadeMatcher(MFEMakeupEngine engine) {
        this.engine = engine;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Lays the matching view over the makeup view (unless it is placed already) and picks the colour at its centre. */
    public void addShadeMatchingViewToMakeupView(MFEMakeupShadeMatchingView view, MFEMakeupView makeupView) {
        if (view.getParent() == null) ((ViewGroup) makeupView.getParent()).addView(view, makeupView.getLayoutParams());
        view.matcher = this;
        pickColorAt(0.5f, 0.5f);
    }

    /** Reads the mean colour of a small patch of the current frame at this point (fractions of the view). */
    void pickColorAt(float fx, float fy) {
        engine.captureOutputWithCompletionHandler((input, output) -> {
            if (input == null) return;
            int x = Math.round(fx * (input.getWidth() - 1)), y = Math.round(fy * (input.getHeight() - 1));
            color = meanColor(input, Collections.singletonList(new Rect(x - 2, y - 2, x + 3, y + 3)));
            if (delegate != null) delegate.shadeMatcherDidChangeColor(color);
        });
    }

    /** The products ranked by colour difference from the picked colour, closest first; maxResults < 0 keeps all. */
    public ArrayList<Result> finishShadeMatching(List<MFEMakeupProduct> products, int maxResults) {
        ArrayList<Result> results = new ArrayList<>();
        for (MFEMakeupProduct product : products) results.add(new Result(product, deltaE(color, product.color)));
        results.sort((a, b) -> Float.compare(a.DEScore, b.DEScore));
        while (maxResults >= 0 && results.size() > maxResults) results.remove(results.size() - 1);
        return results;
    }

    /** The mean colour of the image's pixels in the regions (clipped to the image); 0 when there are none. */
    public static int meanColor(Bitmap image, List<Rect> regions) {
        long r = 0, g = 0, b = 0, n = 0;
        for (Rect region : regions) {
            for (int y = Math.max(0, region.top); y < Math.min(image.getHeight(), region.bottom); y++) {
                for (int x = Math.max(0, region.left); x < Math.min(image.getWidth(), region.right); x++, n++) {
                    int p = image.getPixel(x, y);
                    r += Color.red(p);
                    g += Color.green(p);
                    b += Color.blue(p);
                }
            }
        }
        return n == 0 ? 0 : Color.rgb((int) (r / n), (int) (g / n), (int) (b / n));
    }

    /** CIE76 colour difference of two colours (alpha ignored). */
    public static float deltaE(int color1, int color2) {
        double[] a = lab(color1), b = lab(color2);
        return (float) Math.sqrt((a[0] - b[0]) * (a[0] - b[0]) + (a[1] - b[1]) * (a[1] - b[1]) + (a[2] - b[2]) * (a[2] - b[2]));
    }

    /** sRGB to CIELAB under D65. */
    private static double[] lab(int color) {
        double[] c = {Color.red(color) / 255.0, Color.green(color) / 255.0, Color.blue(color) / 255.0};
        for (int i = 0; i < 3; i++) c[i] = c[i] <= 0.04045 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        double x = f((0.4124 * c[0] + 0.3576 * c[1] + 0.1805 * c[2]) / 0.95047);
        double y = f(0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2]);
        double z = f((0.0193 * c[0] + 0.1192 * c[1] + 0.9505 * c[2]) / 1.08883);
        return new double[]{116 * y - 16, 500 * (x - y), 200 * (y - z)};
    }

    private static double f(double t) {
        return t > 0.008856 ? Math.cbrt(t) : 7.787 * t + 16 / 116.0;
    }
}
