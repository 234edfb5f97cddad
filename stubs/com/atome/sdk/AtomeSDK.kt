// Stand-in for the Atome payment SDK (com.atome.sdk), which isn't served. A payment service can't
// be had here: it reports no Atome app, so a payment never starts and stays unpaid.
package com.atome.sdk

import android.app.Application

object AtomeSDK {
    private var application: Application? = null

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    /** No Atome app is installed here. */
    @JvmStatic
    fun isAppInstalled(): Boolean = false

    /** Hands the payment to the Atome app; with none installed (or no init) it fails, unpaid. */
    @JvmStatic
    fun setPaymentUrl(paymentUrl: String) {
        checkNotNull(application) { "AtomeSDK.init was not called" }
        check(isAppInstalled()) { "The Atome app is not installed: $paymentUrl stays unpaid" }
    }
}
