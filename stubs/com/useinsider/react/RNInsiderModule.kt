// Stand-in for react-native-insider (com.useinsider.react), whose Android code needs the Insider
// SDK (com.useinsider:insider), which isn't served: the "RNInsider" module, by name only.
package com.useinsider.react

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class RNInsiderModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName() = "RNInsider"
}
