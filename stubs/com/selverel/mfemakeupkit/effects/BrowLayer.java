// Stand-in for the makeup SDK (com.selverel.mfemakeupkit), which isn't served: a camera and GL face
// renderer. Only the members the app calls; the stand-in engine paints each layer's colour over its
// face region.
package com.selverel.mfemakeupkit.effects;

/** The brows: their colouring and the fill overlay drawn in one of the mask styles. */
public class BrowLayer {
    public enum FillOverlayStyle {
        XXXtrabrowNewmask1
    }

    public BrowColoringParams coloringParams;
    public BrowOverlayParams fillOverlayParams;
    public FillOverlayStyle fillOverlayStyle;
}
