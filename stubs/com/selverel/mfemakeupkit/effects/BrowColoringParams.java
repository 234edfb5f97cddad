// Stand-in for the makeup SDK (com.selverel.mfemakeupkit), which isn't served: a camera and GL face
// renderer. Only the members the app calls; the stand-in engine paints each layer's colour over its
// face region.
package com.selverel.mfemakeupkit.effects;

/** The brow colour (0-255 channels, colorAmount its opacity from 0 to 1) and its sparkle. */
public class BrowColoringParams {
    public int colorR;
    public int colorG;
    public int colorB;
    public float colorAmount;
    public int sparkleR;
    public int sparkleG;
    public int sparkleB;
    public float sparkleBaseReflectivity;
    public float sparkleColorVariation;
    public float sparkleDensity;
    public float sparkleIntensity;
    public float sparkleSize;
    public float sparkleSizeVariation;
}
