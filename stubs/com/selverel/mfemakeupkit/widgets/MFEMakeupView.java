// Stand-in for the makeup SDK's view (com.selverel.mfemakeupkit.widgets.MFEMakeupView), which isn't
// served: for now only what ZenleToLoader calls.
package com.selverel.mfemakeupkit.widgets;

import android.content.Context;
import android.view.View;

public class MFEMakeupView extends View {
    public MFEMakeupView(Context context) {
        super(context);
    }

    public static void onLibraryLoaded() {
    }
}
