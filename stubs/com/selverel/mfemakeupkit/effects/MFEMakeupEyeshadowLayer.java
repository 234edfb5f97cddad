// Stand-in for the makeup SDK (com.selverel.mfemakeupkit), which isn't served: a camera and GL face
// renderer. Only the members the app calls; the stand-in engine paints each layer's colour over its
// face region.
package com.selverel.mfemakeupkit.effects;

/** An eyeshadow layer: a product drawn in one of the preset styles. */
public class MFEMakeupEyeshadowLayer extends MFEMakeupLayer {
    public enum Presets {
        FullLid, fullSmokyLid, sharplidFull, FullCatEye, fullSmokyWinged, fulllidWinged,
        SmokyCatEye, Custom, gold, sharpLid, LidSharp, BrowHighlight, CreaseSharp, InnerSharp,
        elongatedLid, LowerLashSharp, OuterSharp, sharpLid2, centreLid, fullLid3, browline, Crease,
        Lid, crease3, contour, center, innerlid, bluelook1B, bluelook1B1, bluelook1B2, bluelook2A,
        bluelook3A, bluelook3B, InnerHalf, OuterHalf, fullLid2, innercorner, BrowHighlightSharp,
        Rectangular, eyeshadowBlue, Inner, Outer, black, wingedCrease, energeticorangePart1,
        sportykickPart3, summerpunchPart4, fashionLook2Part1, fashionLook2Part2, fashionLook3Part2,
        asian1Color, asian2ColorA1, asian2ColorA2, asian2ColorB1, asian2ColorB2, asian3ColorA1,
        asian3ColorA2, asian3ColorA3, asian3ColorB1, asian3ColorB2, asian3ColorB3, angularOverlay,
        angularFull, halloween1, outerCornerFramed, cheetahLid, laTear, mnyFashionWeekLook1Shadow1,
        opLook2CS1, opLook3P1, opLook6M4, opLook6ME5, opLook7P1, opLook8G1, opLook8ME2,
        orangelook5C, deepAqua, deepBlue2, deepBlueFade, sharpinnerLid, colourqueenlook1Part1,
        colourqueenlook3Part1, eyegowildLook6Liner, eyegowildLook6, eyegowildLook2Upper,
        confidentEyeshadow
    }

    public Presets preset;

    public MFEMakeupEyeshadowLayer(Presets preset, MFEMakeupProduct product) {
        super(product);
        this.preset = preset;
    }
}
