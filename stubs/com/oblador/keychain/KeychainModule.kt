// Stand-in for react-native-keychain (com.oblador.keychain), whose Android code needs
// androidx.biometric 1.0.1, which isn't served: the "RNKeychainManager" module, by name only.
package com.oblador.keychain

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class KeychainModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName() = "RNKeychainManager"
}
