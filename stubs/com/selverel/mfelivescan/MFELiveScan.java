// Stand-in for the live scan of the makeup SDK (com.selverel.mfelivescan), which isn't served. It
// finds the face by skin colour (MFETrackingData) and reads each makeup colour as the mean colour
// of its face region; products are matched by CIE76 colour difference. The shade matcher
// (MFEMakeupShadeMatcher) reckons both.
package com.selverel.mfelivescan;

import android.graphics.Bitmap;

import com.selverel.mfemakeupkit.MFEMakeupEngine;
import com.selverel.mfemakeupkit.data.MFETrackingData;
import com.selverel.mfemakeupkit.effects.MFEMakeupProductInfo;
import com.selverel.mfemakeupkit.effects.MFEMakeupShadeInfo;
import com.selverel.mfemakeupkit.shadematch.MFEMakeupShadeMatcher;

import java.util.ArrayList;
import java.util.List;

import static com.selverel.mfemakeupkit.shadematch.MFEMakeupShadeMatcher.meanColor;

public class MFELiveScan {
    public interface CompletionHandler {
        void onLiveScanCompleted(Bitmap source, Result result, Exception error);
    }

    /** The colours worn on the scanned face. */
    public static class Result {
        public Integer lipstickColor;
        public Integer blushColor;
        public Integer eyeshadowColor;
        public Integer eyelinerColor;
    }

    public static class ProductInfoMatchResult {
        public final MFEMakeupProductInfo productInfo;
        /** The delta E between the scanned colour and the product's closest shade. */
        public final float distance;

        ProductInfoMatchResult(MFEMakeupProductInfo productInfo, float distance) {
            this.productInfo = productInfo;
            this.distance = distance;
        }
    }

    /** Scans the image (the stand-in needs nothing from the engine) and calls the handler at once. */
    public static void liveScanFace(MFEMakeupEngine engine, Bitmap image, CompletionHandler handler) {
        MFETrackingData face = MFETrackingData.detect(image);
        if (!face.hasFacePoints()) {
            handler.onLiveScanCompleted(image, null, new IllegalArgumentException("no face in the image"));
            return;
        }
        Result result = new Result();
        result.lipstickColor = meanColor(image, face.regions(MFETrackingData.LIPS));
        result.blushColor = meanColor(image, face.regions(MFETrackingData.CHEEKS));
        result.eyeshadowColor = meanColor(image, face.regions(MFETrackingData.LIDS));
        result.eyelinerColor = meanColor(image, face.regions(MFETrackingData.LASH_LINE));
        handler.onLiveScanCompleted(image, result, null);
    }

    /** The products ranked by how close their closest shade is to the colour. */
    public static List<ProductInfoMatchResult> productInfoMatches(int color, List<MFEMakeupProductInfo> products) {
        List<ProductInfoMatchResult> results = new ArrayList<>();
        for (MFEMakeupProductInfo product : products) {
            float distance = Float.MAX_VALUE;
            for (MFEMakeupShadeInfo shade : product.shades) {
                distance = Math.min(distance, MFEMakeupShadeMatcher.deltaE(color, shade.layer.product.color));
            }
            results.add(new ProductInfoMatchResult(product, distance));
        }
        results.sort((a, b) -> Float.compare(a.distance, b.distance));
        return results;
    }
}
