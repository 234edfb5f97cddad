// Stand-in for the makeup SDK (com.selverel.mfemakeupkit), which isn't served: a camera and GL face
// renderer. Only the members the app calls; the stand-in engine paints each layer's colour over its
// face region.
package com.selverel.mfemakeupkit.effects;

/** An eyeliner layer: a product drawn in one of the preset styles. */
public class MFEMakeupEyeLinerLayer extends MFEMakeupLayer {
    public enum Presets {
        Winged, wingedBoth, WingedFull, WingedThin, wingedthinTop, wingedthinBoth, WingedThinFull,
        Smoky, smudgedBottomTop, smokyTop, smokyBoth, SmokyFull, SmokyWinged, SmokyWingedFull,
        Puppy, puppyeyeTop, puppyeyeBoth, PuppyFull, Natural, naturalTop, naturalBoth, NaturalFull,
        Natural2, natural2Top, natural2Both, Natural2Full, CatEye, cateyeTop, cateyeBoth,
        CatEyeFull, CatEye2, cateye2Top, cateye2Both, CatEye2Full, SmokyNaturalFull, Custom,
        SmokyNatural, smallwingedTop, smallwingedBoth, WingedSmall, WingedSmallFull, Subtle,
        subtleTop, subtleBoth, SubtleFull, Kohl, KohlFull, kohlBoth, kohlTop, waterlineTop,
        waterlineBoth, waterlineThickTop, waterlineThickBoth, wingedTop, swoopWingedLinerTop,
        swoopWingedLinerBoth, doubleWingedTop, doubleWingedBoth, wingedthickTop, wingedthickBoth,
        smokeyfullTop, smokeyfullBoth, whispyFlutter, halloween1Top, halloween4Top,
        cheetahWingedTop, cheetahMaskTop, kajaBoth, elongatedLidShadowTop, elongatedLidShadowBoth,
        elongatedBottomBoth, smokynautralTop, smokynautralBoth, creaseBoxTop, creaseBoxBoth,
        creaseFlareTop, boldEyelinerTop, topTop, laInnerWingedTop, extrasmallwingedTop,
        extrasmallwingedBoth, tearTop, WingedSimple, wingedsimpleTop, WingedSimpleFull,
        WingedExtraSmall, WingedExtraSmallFull, Smoky2, primaBallerinaLinerTop, fringeGlam,
        winged2Top, winged2Both, smoky2Both, Smoky2Full, mnyHolidayLook2EyelinerOuterTop,
        februaryLiner9Both, februaryLiner9Top, oapHalloween2020Look1Top, oapHalloween2020Look2Both,
        oapHalloween2020Look3Top, oapHalloween2020Look3Both, oapHalloween2020Look4Top,
        oapHalloween2020Look1Both, oapHalloween2020Look2_top, confidentEyelinerBoth
    }

    public Presets preset;

    public MFEMakeupEyeLinerLayer(Presets preset, MFEMakeupProduct product) {
        super(product);
        this.preset = preset;
    }
}
