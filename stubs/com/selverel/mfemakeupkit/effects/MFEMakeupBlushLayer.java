// Stand-in for the makeup SDK (com.selverel.mfemakeupkit), which isn't served: a camera and GL face
// renderer. Only the members the app calls; the stand-in engine paints each layer's colour over its
// face region.
package com.selverel.mfemakeupkit.effects;

/** A blush layer: a product drawn in one of the preset styles. */
public class MFEMakeupBlushLayer extends MFEMakeupLayer {
    public enum Presets {
        blushDefault, apple2, eyebrow2, cheek1, cheek2, cheek3, cheek4, cheek6, Custom, eyebrow,
        appleIntense, appleBlended, appleBlendedIntense, fullCheek, fullCheekIntense, innerEyebrow,
        innerEyebrow2, undereye, cheekBone, cheekBoneIntense, lowerCheek, upperCheekIntense,
        lowerCheekIntense, nose1, nose3, Highlight, defaultIntense, highlightDefault,
        contourDefault, default2, default3, default4, chin, apple, Blush, highlightContour,
        contourHighlight, Contour, glow1Cherie, glow2Monamour, glow3Lavieenglow, glow4Sorbet
    }

    public Presets preset;

    public MFEMakeupBlushLayer(Presets preset, MFEMakeupProduct product) {
        super(product);
        this.preset = preset;
    }
}
