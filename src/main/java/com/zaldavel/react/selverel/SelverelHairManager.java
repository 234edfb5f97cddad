/*
 * React Native view manager that creates the hair view under the name RCTSelverelHairView. It
 * stores each new instance in the shared SelverelStore, replacing the previous one, and returns it
 * from there.
 */
package com.zaldavel.react.selverel;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.selverel.hairtracker.api.MFEHairView;
import com.zaldavel.react.selverel.utils.SelverelStore;

public class SelverelHairManager extends SimpleViewManager<MFEHairView> {

    public static final String REACT_CLASS = "RCTSelverelHairView";

    @Override
    public MFEHairView createViewInstance(ThemedReactContext reactContext){
        MFEHairView hairView = new MFEHairView(reactContext);
        SelverelStore.getInstance().setMfeHairView(hairView);

        return SelverelStore.getInstance().getMfeHairView();
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
