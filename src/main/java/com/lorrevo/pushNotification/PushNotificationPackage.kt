/*
 * Registers PushNotificationModule with React Native: each call builds a new module bound to the
 * given context, and the package provides no view managers.
 */
package com.lorrevo.pushNotification

import android.view.View

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

import java.util.ArrayList
import java.util.Collections

class PushNotificationPackage : ReactPackage {
    override fun createNativeModules(
            reactContext: ReactApplicationContext): MutableList<PushNotificationModule> {

        val modules = ArrayList<PushNotificationModule>()

        // Exactly one module is created per call.
        modules.add(PushNotificationModule(reactContext))

        return modules
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<View, ReactShadowNode<*>>> {
        // Empty because this package adds no native UI components.
        return Collections.emptyList()
    }
}
