/*
 * React Native view manager that exposes the shade-matching view under the name
 * RCTColorPickerView. Each view it creates is registered in the shared SelverelStore, and the
 * store's copy is what React receives.
 */
package com.zaldavel.react.selverel;

import android.app.Activity;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.selverel.mfemakeupkit.shadematch.MFEMakeupShadeMatchingView;
import com.zaldavel.react.selverel.utils.SelverelStore;

public class SelverelColorPickerManager extends SimpleViewManager<MFEMakeupShadeMatchingView> {

    public static final String REACT_CLASS = "RCTColorPickerView";
    private Activity currentActivity;

    public void setActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    @Override
    public MFEMakeupShadeMatchingView createViewInstance(ThemedReactContext reactContext){
        MFEMakeupShadeMatchingView mfeMakeupShadeMatchingView = new MFEMakeupShadeMatchingView(reactContext);
        // Each new instance replaces the one held by the SelverelStore singleton, so the store
        // always refers to the latest view.
        SelverelStore.getInstance().setMakeupShadeMatchingView(mfeMakeupShadeMatchingView);

        // Returns the instance just stored, read back through the store.
        return SelverelStore.getInstance().getMakeupShadeMatchingView();
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
