// Stand-in for the makeup SDK (com.selverel.mfemakeupkit), which isn't served: a camera and GL face
// renderer. Only the members the app calls; the stand-in engine paints each layer's colour over its
// face region.
package com.selverel.mfemakeupkit.effects;

/** One shade of a product, as the layer that draws it. */
public class MFEMakeupShadeInfo {
    public final MFEMakeupLayer layer;

    public MFEMakeupShadeInfo(MFEMakeupLayer layer) {
        this.layer = layer;
    }
}
