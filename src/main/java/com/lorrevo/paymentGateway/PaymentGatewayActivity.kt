/*
 * Hosts a payment WebViewFragment in a single container: onCreate copies the launch intent's
 * string extras into the fragment, makes itself the listener and shows it. Results leave two ways:
 * listenerCallback sends a bundle to the ResultReceiver carried in the intent under the listner
 * key, while callback writes the result URL into the launch intent as the activity result and
 * finishes. Back presses report an exit through the receiver.
 */
package com.lorrevo.paymentGateway

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.lorrevo.BaseFragment
import com.lorrevo.R

class PaymentGatewayActivity : AppCompatActivity(), Listener {

    companion object {
        private const val CLASSTAG = "PaymentGatewayActivity"
        val FRAGMENT_TITLE = "fragmentTitle"
        val PAYMENT_URL = "paymentUrl"
        val REFERER = "referer"
        val BODY = "body"
        val HTTPMETHOD = "httpMethod"
        val USER_AGENT = "userAgent"
        val PAYMENTCODE = "paymentCode"
        val LISTENER_CB = "listner"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        val referer = intent.getStringExtra(REFERER)
        val paymentUrl = intent.getStringExtra(PAYMENT_URL)
        val fragmentTitle = intent.getStringExtra(FRAGMENT_TITLE)
        val httpMethod = intent.getStringExtra(HTTPMETHOD)
        val body = intent.getStringExtra(BODY)
        val userAgent = intent.getStringExtra(USER_AGENT)
        val paymentCode = intent.getStringExtra(PAYMENTCODE)

        val fragment = WebViewFragment().apply {
            this.fragmentTitle = fragmentTitle
            this.url = paymentUrl
            this.referer = referer
            this.isPayment = true
            this.params = body
            this.httpMethod = httpMethod
            this.listener = this@PaymentGatewayActivity
            this.userAgent = userAgent
            this.paymentCode = paymentCode
        }
        // Clears a queued back-stack entry first so only the new fragment's transaction remains.
        popBackStack()
        placeFragmentWithBackStack(fragment)
    }

    /**
     * commitAllowingStateLoss lets this run after state is saved; a null fragment throws
     * NullPointerException.
     */
    public fun placeFragmentWithBackStack(fragment: BaseFragment?) {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.container, fragment!!, "tag")
            .addToBackStack("tag")
            .commitAllowingStateLoss()
    }

    public fun popBackStack() {
        supportFragmentManager.popBackStack()
    }

    /**
     * Closes the whole screen instead of stepping back through fragments, after reporting exit.
     */
    override fun onBackPressed() {
        listenerCallback("exit", "")
        finish()
    }

    override fun listenerCallback(result: String?, action: String?) {
        val receiver = this.intent.getParcelableExtra(
            LISTENER_CB
        ) as ResultReceiver?
        val bundle = Bundle()
        // Exit sends a null value and no value2; a null result takes the else branch because
        // equals on null is false.
        if (result.equals("exit")) {
            bundle.putString("value", null)
        } else {
            bundle.putString("value", result)
            bundle.putString("value2", action)
        }
        // With no receiver in the intent the result is dropped.
        if (receiver != null) {
            receiver.send(Activity.RESULT_OK, bundle)
        }
    }

    override fun callback(result: String?) {
        Log.d(CLASSTAG, "callback invoked!")
        val intent = getIntent()
        // Overwrites the original payment URL extra in the returned intent with the result.
        intent.putExtra(PAYMENT_URL, result)
        intent.putExtra("paymentUrlArray", "result")
        setResult(RESULT_OK, intent)
        finish()
    }
}
