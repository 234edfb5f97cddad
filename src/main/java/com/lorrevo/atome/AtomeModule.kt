/*
 * Exposes AtomeSDK to JavaScript as the React Native module named Atome, covering initialisation
 * with the current activity's application, setting a payment URL and checking whether the app is
 * installed. Results and errors return through callbacks supplied from JavaScript.
 */
package com.lorrevo.atome

import com.atome.sdk.AtomeSDK
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class AtomeModule(val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "Atome"
    }

    @ReactMethod
    private fun initAtome() {
        val application = reactContext.currentActivity?.application

        // With no current activity, initialisation is skipped and nothing reports it.
        if (application != null) {
            AtomeSDK.init(application)
        }
    }

    @ReactMethod
    private fun setPaymentUrl(paymentUrl: String, errorCallback: Callback) {
        // Only a failure invokes the callback, with the fixed string error; success calls nothing.
        try {
            AtomeSDK.setPaymentUrl(paymentUrl)
        } catch (e: Exception) {
            errorCallback.invoke("error")
        }
    }

    @ReactMethod
    private fun isAtomeInstalled(successCallback: Callback) {
        successCallback.invoke(AtomeSDK.isAppInstalled())
    }
}
