// Stand-in for the makeup SDK (com.selverel.mfemakeupkit), which isn't served: a camera and GL face
// renderer. Only the members the app calls; the stand-in engine paints each layer's colour over its
// face region.
package com.selverel.mfemakeupkit.effects;

/** A product applied to one face region. */
public class MFEMakeupLayer {
    public MFEMakeupProduct product;

    public MFEMakeupLayer() {
        this(new MFEMakeupProduct());
    }

    public MFEMakeupLayer(MFEMakeupProduct product) {
        this.product = product;
    }
}
