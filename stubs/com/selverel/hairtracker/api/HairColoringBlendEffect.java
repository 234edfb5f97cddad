// Stand-in for the hair SDK's blend effects (com.selverel.hairtracker.api.HairColoringBlendEffect),
// which aren't served: each effect says how strongly the colour goes on at a point of the hair,
// from its name; the gradient effects turn between the look's top and bottom offsets.
package com.selverel.hairtracker.api;

public class HairColoringBlendEffect {
    /** The offsets, as fractions of the height, where the gradient effects begin and end. */
    public static class Params implements Cloneable {
        public float blendGradientOffsetTop = 0.3f;
        public float blendGradientOffsetBottom = 0.7f;

        @Override
        public Params clone() {
            try {
                return (Params) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    // full, ombre, sombre, grownOut, root, their inverses, middle, two vertical stripes, customVertical
    private static final HairColoringBlendEffect[] EFFECTS = new HairColoringBlendEffect[13];

    static {
        for (int i = 0; i < EFFECTS.length; i++) {
            EFFECTS[i] = new HairColoringBlendEffect(i);
        }
    }

    private final int index;

    private HairColoringBlendEffect(int index) {
        this.index = index;
    }

    public static HairColoringBlendEffect getEffect(int index) {
        return EFFECTS[index];
    }

    /**
     * How much colour (0-1) goes on at x, y (fractions of the width and height); with root recolouring
     * the roots, above the top offset, take it fully.
     */
    public float weight(float x, float y, Params params, boolean rootRecoloring) {
        float top = params.blendGradientOffsetTop;
        float bottom = params.blendGradientOffsetBottom;
        float ramp = Math.max(0, Math.min(1, (y - top) / Math.max(1e-3f, bottom - top)));
        float smooth = ramp * ramp * (3 - 2 * ramp);
        float weight;
        switch (index) {
            case 1: weight = smooth; break;                                  // ombre: colour to the ends
            case 2: weight = 0.5f + 0.5f * smooth; break;                    // sombre: a soft ombre
            case 3: weight = Math.min(1, Math.max(0, (y - top) / 0.05f)); break; // grownOut: natural roots
            case 4: weight = y < top ? 1 : 0; break;                         // root: roots only
            case 5: weight = 1 - smooth; break;
            case 6: weight = 0.5f - 0.5f * smooth; break;
            case 7: weight = 1 - Math.min(1, Math.max(0, (y - top) / 0.05f)); break;
            case 8: weight = y < top ? 0 : 1; break;
            case 9: weight = y >= top && y <= bottom ? 1 : 0; break;         // middle: between the offsets
            case 10: weight = (int) (x * 8) % 2 == 0 ? 1 : 0; break;         // wide stripes
            case 11: weight = (int) (x * 16) % 2 == 0 ? 1 : 0; break;        // narrow stripes
            case 12: weight = ramp; break;                                   // customVertical: linear
            default: weight = 1;                                             // full
        }
        return rootRecoloring && y < top ? 1 : weight;
    }
}
