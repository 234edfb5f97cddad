// Stand-in for react-native-camera 2.x's RNCamera (org.reactnative.camera), whose package needs
// play-services-vision and the support library, which aren't served: the "RNCameraModule" module
// and the "RNCamera" view manager, the view a plain View.
package org.reactnative.camera

import android.view.View
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext

class CameraModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName() = "RNCameraModule"
}

class CameraViewManager : SimpleViewManager<View>() {
    override fun getName() = "RNCamera"
    override fun createViewInstance(context: ThemedReactContext) = View(context)
}
