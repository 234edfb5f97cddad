package com.zaldavel.react.selverel;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.selverel.mfemakeupkit.MFEMakeupEngine;
import com.selverel.mfemakeupkit.camera.MFEAndroidCameraParameters;
import com.selverel.mfemakeupkit.data.MFEMakeupRenderingParameters;
import com.selverel.mfemakeupkit.widgets.MFEBeforeAfterMakeupView;
import com.zaldavel.react.selverel.utils.SelverelStore;
import com.zaldavel.react.selverel.view.RNBeforeAndAfterCompareView;

/**
 * View manager for the makeup before/after view. Each new view gets its own engine and replaces
 * the view and engine held in SelverelStore; the engine it replaces is closed.
 */
public class SelverelManager extends SimpleViewManager<MFEBeforeAfterMakeupView> implements LifecycleEventListener {
    public static final String REACT_CLASS = "RCTSelverelView";

    private ThemedReactContext reactContext;

    /**
     * Static, so resources load once per process across manager instances. The flag is set before
     * loading, so a failed load is not retried.
     */
    private static boolean resource_loaded = false;


    @Override
    public MFEBeforeAfterMakeupView createViewInstance(ThemedReactContext context) {
        // init engine
        MFEMakeupEngine engine = new MFEMakeupEngine(context, MFEMakeupEngine.Region.US);

        // load resources on the first view creation
        if (!resource_loaded) {
            resource_loaded = true;
            engine.loadResources(context, null); // loadResources only needes once
        }

        // set additional parameters
        engine.setMakeupRenderingParameters(new MFEMakeupRenderingParameters(false));
        engine.setCameraParameters(context, new MFEAndroidCameraParameters());

        // add ReactLifecycleListener
        reactContext = context;
        // Lifecycle events act on whatever engine is in SelverelStore at that moment. That is the
        // most recently created one, not necessarily this view's.
        reactContext.addLifecycleEventListener(this);
        // setup view
        RNBeforeAndAfterCompareView mfeMakeupView = new RNBeforeAndAfterCompareView(context);
        mfeMakeupView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mfeMakeupView.setup(engine);
        // default color
        mfeMakeupView.setBeforeViewVisible(false);
        mfeMakeupView.setDividerColor(Color.parseColor("#ffffff"));
        // the engine of an earlier view gives up its camera before this one starts
        if (SelverelStore.getInstance().getEngine() != null) {
            SelverelStore.getInstance().getEngine().close();
        }
        // start camera engine
        engine.startRunningWithCamera(context);
        SelverelStore.getInstance().setMfeMakeupView(mfeMakeupView);
        SelverelStore.getInstance().setEngine(engine);
        // Returns the view stored just above, which is mfeMakeupView.
        return SelverelStore.getInstance().getMfeMakeupView();
    }

    @Override
    public void onHostResume() {
        Activity activity = reactContext.getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SelverelStore.getInstance().getEngine().onResume(reactContext);
            }
        });

    }

    @Override
    public void onHostPause() {
        Activity activity = reactContext.getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SelverelStore.getInstance().getEngine().onPause();
            }
        });
    }

    @Override
    public void onHostDestroy() {
        Activity activity = reactContext.getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SelverelStore.getInstance().getEngine().close();
            }
        });
    }


    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
