/*
 * Lets JS wait for one SMS that the user agrees to share. listenOTP keeps the promise, starts the
 * consent request and registers a broadcast receiver on the current activity. The activity
 * listener, added once at construction, settles that promise when a result with the receiver's
 * request code arrives. The receiver and its activity are kept together so removeOTPListener can
 * unregister it from the same activity.
 */
package ua.ixrorex.reactnativesmsuserconsent

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.android.gms.auth.api.phone.SmsRetriever

/**
 * "SmsUserConsent": listenOTP starts the SMS User Consent API and registers the receiver with the
 * current activity; the receiver opens the consent screen for the SMS, and its result settles the
 * promise with the SMS text. removeOTPListener unregisters the receiver.
 */
class SmsUserConsentModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    private var receiver: SmsRetrieveBroadcastReceiver? = null
    private var receiverActivity: Activity? = null
    private var promise: Promise? = null

    private val activityEventListener = object : BaseActivityEventListener() {
        override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
            // When no receiver is set, before listenOTP or after removeOTPListener, the Int is
            // compared with null and never matches, so every result is dropped.
            if (requestCode != receiver?.SMS_CONSENT_REQUEST) return
            val message = data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
            if (resultCode == Activity.RESULT_OK && message != null) {
                promise?.resolve(message)
            } else {
                promise?.reject("CONSENT_DENIED", "The SMS was not shared")
            }
            // Clearing makes each promise settle at most once; a later result before the next
            // listenOTP hits the null-safe calls and does nothing.
            promise = null
        }
    }

    init {
        reactContext.addActivityEventListener(activityEventListener)
    }

    override fun getName() = "SmsUserConsent"

    @ReactMethod
    fun listenOTP(promise: Promise) {
        // Null when React has no activity, for example while the app is in the background; the
        // promise is then rejected at once.
        val activity = currentActivity
        if (activity == null) {
            promise.reject("NO_ACTIVITY", "No current activity")
            return
        }
        this.promise = promise
        // A null sender number lets an SMS from any sender be offered.
        SmsRetriever.getClient(activity).startSmsUserConsent(null)
        val receiver = SmsRetrieveBroadcastReceiver(activity)
        // Exported because the SMS broadcast comes from Google Play services, another app;
        // SEND_PERMISSION limits delivery to senders holding that permission.
        ContextCompat.registerReceiver(activity, receiver, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
            SmsRetriever.SEND_PERMISSION, null, ContextCompat.RECEIVER_EXPORTED)
        this.receiver = receiver
        // Kept because unregisterReceiver has to run on the same context the receiver was
        // registered with.
        receiverActivity = activity
    }

    @ReactMethod
    fun removeOTPListener() {
        receiver?.let { receiverActivity?.unregisterReceiver(it) }
        receiver = null
        receiverActivity = null
    }
}
