// Stand-in for the makeup SDK (com.selverel.mfemakeupkit), which isn't served: a camera and GL face
// renderer. Only the members the app calls; the stand-in engine paints each layer's colour over its
// face region.
package com.selverel.mfemakeupkit.effects;

/** A mascara layer: a product drawn in one of the preset styles. */
public class MFEMakeupMascaraLayer extends MFEMakeupLayer {
    public enum Presets {
        Natural, Doll, Length, Volume, Lower
    }

    public Presets preset;

    public MFEMakeupMascaraLayer(Presets preset, MFEMakeupProduct product) {
        super(product);
        this.preset = preset;
    }
}
