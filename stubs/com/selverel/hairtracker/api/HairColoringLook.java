// Stand-in for the hair SDK's look (com.selverel.hairtracker.api.HairColoringLook), which isn't
// served: the colour, how it blends over the hair, and how strongly.
package com.selverel.hairtracker.api;

public class HairColoringLook implements Cloneable {
    public MFEHairColorHistogram swatch = new MFEHairColorHistogram();
    public HairColoringBlendEffect blendEffect = HairColoringBlendEffect.getEffect(0);
    public HairColoringBlendEffect.Params blendEffectParams = new HairColoringBlendEffect.Params();
    public float hairColorIntensity = 1;
    public float shineIntensity;
    /** The tracker's guided filter mode: 0 keeps the mask's edges hard, 1 softens them. */
    public int renderingVersion = 1;

    @Override
    public HairColoringLook clone() {
        try {
            HairColoringLook look = (HairColoringLook) super.clone();
            look.blendEffectParams = blendEffectParams.clone();
            return look;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
