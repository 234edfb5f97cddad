/*
 * Registers the Algolia event bridge with React Native: each createNativeModules call returns a
 * list holding one new AlgoliaEventModule, and no view managers are supplied.
 */
package com.lorrevo.algolia

import android.view.View

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

import java.util.ArrayList
import java.util.Collections

class AlgoliaEventPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): ArrayList<AlgoliaEventModule> {
    val modules: ArrayList<AlgoliaEventModule> = ArrayList<AlgoliaEventModule>()
    modules.add(AlgoliaEventModule(reactContext))
    return modules
  }

  /**
   * An empty list, as this package adds no native views.
   */
  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
    return Collections.emptyList()
  }
}
