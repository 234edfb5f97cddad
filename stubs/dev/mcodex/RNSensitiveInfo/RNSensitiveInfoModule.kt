// Stand-in for react-native-sensitive-info (dev.mcodex.RNSensitiveInfo), whose Android code needs
// androidx.biometric 1.0.1, which isn't served: the "RNSensitiveInfo" module, by name only.
package dev.mcodex.RNSensitiveInfo

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class RNSensitiveInfoModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName() = "RNSensitiveInfo"
}
