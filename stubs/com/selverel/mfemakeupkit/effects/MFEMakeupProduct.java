// Stand-in for the makeup SDK (com.selverel.mfemakeupkit), which isn't served: a camera and GL face
// renderer. Only the members the app calls; the stand-in engine paints each layer's colour over its
// face region.
package com.selverel.mfemakeupkit.effects;

/** One shade as the renderer takes it: colour is ARGB, amount the opacity from 0 to 1. */
public class MFEMakeupProduct {
    public int color;
    public float amount;
    public float gloss;
    public float skinClearing;
    public float skinGlow;
    public float contrastBoost;
    public boolean isSkinGlowDynamicByRotation;
    public int sparkleColor;
    public float sparkleIntensity;
    public float sparkleColorVariation;
    public float sparkleSize;
    public float sparkleSizeVariation;
    public float sparkleBaseReflectivity;
    public float sparkleDensity;
    public float vinylIntensity;
    public float metallicIntensity;
}
