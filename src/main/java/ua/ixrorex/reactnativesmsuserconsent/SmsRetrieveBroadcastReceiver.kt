/*
 * Handles the SMS Retriever broadcast: when its status is success, it takes the consent intent
 * from the extras and launches it from the activity given at construction, so the user can choose
 * whether to share the message. The result comes back to that activity under the request code held
 * here.
 */
package ua.ixrorex.reactnativesmsuserconsent

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class SmsRetrieveBroadcastReceiver(currentActivity: Activity?) : BroadcastReceiver() {
    /**
     * The request code passed with the consent launch; the activity's onActivityResult gets it
     * back to tell this result apart from others.
     */
    val SMS_CONSENT_REQUEST: Int = 1244
    /**
     * May be null, in which case the safe call below skips the launch.
     */
    private var activity: Activity? = currentActivity

    override fun onReceive(context: Context?, intent: Intent) {

        // Ignores broadcasts with any other action, and calls without a context.
        if (context != null && SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras: Bundle? = intent.extras
            val status: Status = extras?.get(SmsRetriever.EXTRA_STATUS) as Status;

            // Only SUCCESS is handled; any other status code falls through the when with nothing
            // done.
            when (status.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    try {
                        // Get consent intent
                        val consentIntent: Intent? = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT)

                        activity?.startActivityForResult(consentIntent, SMS_CONSENT_REQUEST)
                    } catch (e: ActivityNotFoundException) {
                        println(e)
                    }
                }
            }
        }
    }
}
