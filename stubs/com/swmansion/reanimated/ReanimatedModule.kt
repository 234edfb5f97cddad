// Stand-in for react-native-reanimated 1.x (com.swmansion.reanimated), whose Android code needs
// androidx.transition 1.1.0, which isn't served: the "ReanimatedModule" module, by name only.
package com.swmansion.reanimated

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class ReanimatedModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName() = "ReanimatedModule"
}
