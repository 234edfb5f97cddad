/*
 * Registers AtomeModule with React Native, creating one instance per application context. It
 * contributes no view managers, so the module offers methods only, with no native UI components.
 */
package com.lorrevo.atome

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

class AtomePackage: ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<AtomeModule> = mutableListOf<AtomeModule>().apply {
        add(AtomeModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        return emptyList()
    }
}
