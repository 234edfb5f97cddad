/*
 * Registers this library with React Native: the makeup and hair native modules, and the view
 * managers for makeup, hair and the colour picker.
 */
package com.zaldavel.react.selverel;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class SelverelPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new SelverelModule(reactContext));
        // 添加模脸头发的相关api
        modules.add(new SelverelHairModule(reactContext));

        return modules;
    }

    /**
     * 添加模脸的相关组件
     */
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> viewManagers = new ArrayList<>();

        // 妆容
        viewManagers.add(new SelverelManager());

        // 头发
        viewManagers.add(new SelverelHairManager());

        // 色板 注意 需要调用 setActivity
        SelverelColorPickerManager selverelColorPickerManager  = new SelverelColorPickerManager();
        // The colour picker receives whichever activity is current when React Native builds the
        // view managers; getCurrentActivity returns null if none is attached at that moment.
        selverelColorPickerManager.setActivity(reactContext.getCurrentActivity());
        viewManagers.add(selverelColorPickerManager);
        return viewManagers;
    }


}
