// Stand-in for the makeup SDK (com.selverel.mfemakeupkit), which isn't served: a camera and GL face
// renderer. Only the members the app calls.
package com.selverel.mfemakeupkit.data;

/** How the engine renders; the stand-in renderer keeps the setting without acting on it. */
public class MFEMakeupRenderingParameters {
    public final boolean useHighQualityRendering;

    public MFEMakeupRenderingParameters(boolean useHighQualityRendering) {
        this.useHighQualityRendering = useHighQualityRendering;
    }
}
