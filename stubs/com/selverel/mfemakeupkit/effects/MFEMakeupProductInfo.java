// Stand-in for the makeup SDK (com.selverel.mfemakeupkit), which isn't served: a camera and GL face
// renderer. Only the members the app calls; the stand-in engine paints each layer's colour over its
// face region.
package com.selverel.mfemakeupkit.effects;

import java.util.List;

/** A product with its shades, for live-scan matching (the brand, read by nothing, isn't kept). */
public class MFEMakeupProductInfo {
    public final MFEMakeupProductCategory category;
    public final String upc;
    public final List<MFEMakeupShadeInfo> shades;

    public MFEMakeupProductInfo(String brand, MFEMakeupProductCategory category, String upc, List<MFEMakeupShadeInfo> shades) {
        this.category = category;
        this.upc = upc;
        this.shades = shades;
    }
}
