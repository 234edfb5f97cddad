// Stand-in for the makeup SDK (com.selverel.mfemakeupkit), which isn't served: a camera and GL face
// renderer. Only the members the app calls; the stand-in engine paints each layer's colour over its
// face region.
package com.selverel.mfemakeupkit.effects;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything drawn on a face. The layer lists start empty; a single layer left null is not drawn.
 * intensity scales every layer, so a look left at 0 draws nothing.
 */
public class MFEMakeupLook {
    public float intensity;
    public float skinClearingAmount;
    public float skinGlowAmount;
    public MFEMakeupLayer foundationLayer;
    public final List<MFEMakeupLayer> lipLayers = new ArrayList<>();
    public MFEMakeupLayer lipLinerLayer;
    public final List<MFEMakeupBlushLayer> blushLayers = new ArrayList<>();
    public final List<MFEMakeupEyeshadowLayer> eyeShadowLayers = new ArrayList<>();
    public final List<MFEMakeupEyeLinerLayer> eyeLinerLayers = new ArrayList<>();
    public final List<MFEMakeupMascaraLayer> mascaraLayers = new ArrayList<>();
    public BrowLayer browLayer;
}
