// Stand-in for the makeup SDK (com.selverel.mfemakeupkit), which isn't served: a camera and GL face
// renderer. Only the members the app calls.
package com.selverel.mfemakeupkit.data;

/** How the engine renders; the stand-in renderer renders one way only, so it keeps no setting. */
public class MFEMakeupRenderingParameters {
    public MFEMakeupRenderingParameters(boolean useHighQualityRendering) {
    }
}
