/*
 * Holds one process-wide set of makeup engine, makeup view, hair view, shade-matching view and
 * live-scan result so separate screens and components can reach the same instances. getInstance
 * creates the single store lazily with double-checked locking. Each setter overwrites the stored
 * reference, and each getter returns null until its setter has run, so a component must set a
 * value before another one reads it.
 */
package com.zaldavel.react.selverel.utils;

import com.selverel.hairtracker.api.MFEHairView;
import com.selverel.mfelivescan.MFELiveScan;
import com.selverel.mfemakeupkit.MFEMakeupEngine;
import com.selverel.mfemakeupkit.shadematch.MFEMakeupShadeMatchingView;
import com.selverel.mfemakeupkit.widgets.MFEBeforeAfterMakeupView;

/**
 *  一些涉及多层级page、component的东西放在这里
 */
public class SelverelStore {

    private MFELiveScan.Result liveScanResult = null;
    private volatile MFEBeforeAfterMakeupView mfeMakeupView = null;
    private volatile MFEHairView mfeHairView = null;
    private volatile MFEMakeupShadeMatchingView makeupShadeMatchingView = null;
    private volatile MFEMakeupEngine engine = null;

    /**
     * Volatile so a thread that reads the field outside the lock sees a fully constructed store,
     * not a partly built one.
     */
    private static volatile SelverelStore instance;
    public static SelverelStore getInstance(){
        // The outer check skips locking once the store exists; the inner check stops two threads
        // that both saw null from each creating a store.
        if (instance == null){
            synchronized (SelverelStore.class){
                if (instance == null){
                    instance = new SelverelStore();
                }
            }
        }
        return instance;
    }

    public void setLiveScanResult(MFELiveScan.Result liveScanResult) {
        this.liveScanResult = liveScanResult;
    }

    public MFELiveScan.Result getLiveScanResult() {
        return liveScanResult;
    }

    public void setMfeMakeupView(MFEBeforeAfterMakeupView mfeMakeupView) {
        this.mfeMakeupView = mfeMakeupView;
    }

    public MFEBeforeAfterMakeupView getMfeMakeupView() {
        return mfeMakeupView;
    }

    public void setMfeHairView(MFEHairView mfeHairView) {
        this.mfeHairView = mfeHairView;
    }

    public MFEMakeupEngine getEngine() {
        return engine;
    }
    public void setEngine(MFEMakeupEngine engine) {
        this.engine = engine;
    }

    public MFEHairView getMfeHairView() {
        return mfeHairView;
    }

    public void setMakeupShadeMatchingView(MFEMakeupShadeMatchingView makeupShadeMatchingView) {
        this.makeupShadeMatchingView = makeupShadeMatchingView;
    }

    public MFEMakeupShadeMatchingView getMakeupShadeMatchingView() {
        return makeupShadeMatchingView;
    }

}
