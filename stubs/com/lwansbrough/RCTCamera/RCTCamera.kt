// Stand-in for react-native-camera 2.x's RCTCamera (com.lwansbrough.RCTCamera), whose package
// needs play-services-vision and the support library, which aren't served: the "RCTCameraModule"
// module and the "RCTCamera" view manager, the view a plain View.
package com.lwansbrough.RCTCamera

import android.view.View
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext

class RCTCameraModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName() = "RCTCameraModule"
}

class RCTCameraViewManager : SimpleViewManager<View>() {
    override fun getName() = "RCTCamera"
    override fun createViewInstance(context: ThemedReactContext) = View(context)
}
