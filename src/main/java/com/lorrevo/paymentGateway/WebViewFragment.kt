/*
 * Shows a payment page in a WebView under a toolbar and reports page starts, page finishes, result
 * pages and app deep links to a listener. The caller sets url, params, httpMethod, referer and
 * paymentCode before the view is created. onViewCreated then configures the WebView and loads url,
 * posting params when it is present. The first request made while params is non-empty is replayed
 * by hand with HttpURLConnection, following redirects so cookies and the referer carry across
 * hops, and the final body is handed back to the WebView. If that chain ends on a different URL,
 * redirectScript is run in onPageFinished to change the address the page sees.
 */
package com.lorrevo.paymentGateway

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.lorrevo.BaseFragment
import com.lorrevo.BuildConfig
import com.lorrevo.R

import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

class WebViewFragment : BaseFragment() {

    /**
     * Receives listenerCallback with "start" or "end" for each page, and callback for result pages
     * and for URLs the WebView is kept from loading.
     */
    var listener: Listener? = null

    /**
     * Page loaded first. The interceptor also compares it with the final redirect target to decide
     * whether a rewrite script is needed.
     */
    var url: String? = null
    /**
     * Form-encoded body for the first request. It is read once by the interceptor, then cleared so
     * later requests load normally.
     */
    var params: String? = null
    /**
     * An empty value makes the interceptor use POST.
     */
    var httpMethod: String? = null
    /**
     * Sent as the Referer header on the first hop only; each redirect hop sends the URL it came
     * from instead.
     */
    var referer: String? = null

    var paymentCode:String? = null
    var userAgent: String? = null

    var fragmentTitle: String? = null

    var isPayment: Boolean = false

    override var layout: Int = R.layout.fragment_webview

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The WebView is configured only when the fragment is not re-initialised and the layout
        // actually has the WebView. The toolbar is set up on every call.
        if (!isFragmentReInited)
            if (view.findViewById<WebView>(R.id.wv) != null)
                initWebView()
        setupToolbar()
    }


    private fun setupToolbar(){

        // The font is loaded from assets again each time the toolbar is set up.
        val typeface = Typeface.createFromAsset(context?.assets,"fonts/Rubik-Medium.ttf")
            view!!.findViewById<TextView>(R.id.webViewTitle).typeface = typeface
            view!!.findViewById<TextView>(R.id.webViewTitle).text = fragmentTitle
        view!!.findViewById<ImageView>(R.id.toolBarBtnBack).setOnClickListener {
            Log.d(CLASSTAG, "toolBarBtnBack onBackPressed")
            onBackPressed()
        }

    }

    /**
     * Returns true when the WebView could step back in its own history. Otherwise it hands the
     * press to the hosting activity and returns false.
     */
    override fun onBackPressed(): Boolean {
        return if (view!!.findViewById<WebView>(R.id.wv).canGoBack()) {
            view!!.findViewById<WebView>(R.id.wv).goBack()
            return true
        } else{
            (activity as PaymentGatewayActivity).onBackPressed()
           return false
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    private fun initWebView() {
        view!!.findViewById<WebView>(R.id.wv).settings.javaScriptEnabled = true
        view!!.findViewById<WebView>(R.id.wv).settings.javaScriptCanOpenWindowsAutomatically = true
        view!!.findViewById<WebView>(R.id.wv).settings.allowFileAccess = true
        view!!.findViewById<WebView>(R.id.wv).settings.domStorageEnabled = true
        view!!.findViewById<WebView>(R.id.wv).settings.loadWithOverviewMode = true
        view!!.findViewById<WebView>(R.id.wv).settings.useWideViewPort = true
        view!!.findViewById<WebView>(R.id.wv).settings.builtInZoomControls = true
        view!!.findViewById<WebView>(R.id.wv).settings.displayZoomControls = false
        view!!.findViewById<WebView>(R.id.wv).settings.setSupportZoom(true)
        view!!.findViewById<WebView>(R.id.wv).settings.textZoom = 100
        view!!.findViewById<WebView>(R.id.wv).settings.blockNetworkImage = false
        view!!.findViewById<WebView>(R.id.wv).settings.loadsImagesAutomatically = true


        view!!.findViewById<WebView>(R.id.wv).webChromeClient = WebChromeClient()

        // Shared between shouldInterceptRequest, which sets it, and onPageFinished, which runs it
        // once and then clears it.
        var redirectScript = ""

        // Remote debugging of page content is turned on only in debug builds.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG)
        view!!.findViewById<WebView>(R.id.wv).webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                Log.d(CLASSTAG, "shouldInterceptRequest ${request?.url} params.length = ${params?.length ?: 0}")
                if (!TextUtils.isEmpty(params)) {
                    val requestParams = params
                    // Cleared before the request is sent, so requests that arrive while this one
                    // is in flight skip the manual path.
                    params = null
                    try {
                        var httpMethodTemp: String? = "POST"
                        if (!TextUtils.isEmpty(httpMethod)) {
                            httpMethodTemp = httpMethod
                        }

                        var prevUrl = url
                        var url: String? = url
                        var ref: String? = referer
                        var data: String = requestParams ?: ""

                        var connection: HttpURLConnection? = null
                        var newCookie = ""
                        // Follow redirects by hand so cookies and the referer are carried along
                        do {
                            connection?.apply { disconnect() }
                            // The body is sent only on the first hop, because data is emptied
                            // after writing. Every later redirect hop therefore goes out as a GET.
                            if (data == "") httpMethodTemp = "GET"
                            val requestUrl = URL(url)
                            val domain = "${requestUrl.protocol}://${requestUrl.authority}"
                            connection = FirebasePerfUrlConnection.instrument(requestUrl.openConnection()) as HttpURLConnection
                            connection.apply {
                                // Redirects are handled by hand so that each hop's Set-Cookie and
                                // Location headers can be read.
                                instanceFollowRedirects = false;
                                doInput = true
                                doOutput = httpMethodTemp != "GET"
                                useCaches = false
                                requestMethod = httpMethodTemp
                                setRequestProperty(
                                    "Content-Type",
                                    "application/x-www-form-urlencoded; charset=UTF-8"
                                )
                                setRequestProperty("Referer", ref)
                                if (newCookie.length > 0)
                                    setRequestProperty("Cookie", newCookie)
                            }
                            if (httpMethodTemp != "GET") {
                                val outStream = DataOutputStream(connection.outputStream)
                                outStream.writeBytes(data)
                                outStream.flush()
                                data = ""
                            }
                            val rc = connection.responseCode
                            // Status codes of 400 and above supply the error stream, so the
                            // server's error page is still shown.
                            val inStream = if (rc >= 400) connection.errorStream else connection.inputStream

                            Log.d(CLASSTAG, "Loading $url => $rc")

                            for (headerName in connection.headerFields.keys) {
                                when {
                                    headerName?.toLowerCase(Locale.ROOT) == "set-cookie" -> {
                                        // Earlier cookies are kept unless this response sets them again
                                        val setCookies = connection.headerFields[headerName]!!.map { it.split(";")[0] }
                                        // Merges cookies by name. With newCookie "a=1; b=2" and a
                                        // Set-Cookie of "b=3; Path=/", the result is "a=1; b=3".
                                        newCookie = (newCookie.split("; ").filter { old ->
                                            old.isNotEmpty() && setCookies.none { it.substringBefore("=") == old.substringBefore("=") }
                                        } + setCookies).joinToString("; ")
                                        // Each cookie is also stored in the WebView's
                                        // CookieManager for this origin with Path=/. The flush
                                        // lets later WebView loads send them.
                                        for (c in connection.headerFields[headerName]!!) {
                                            val cookieManager = CookieManager.getInstance()
                                            cookieManager.setCookie(domain, "${c.split(";")[0]}; Path=/")
                                        }
                                        CookieManager.getInstance().flush()
                                    }
                                    headerName?.toLowerCase(Locale.ROOT) == "location" -> {
                                        Log.d(
                                            CLASSTAG,
                                            "debug connection.headerFields[i][0] = ${connection.headerFields[headerName]!![0]}"
                                        )

                                        url = if (connection.headerFields[headerName]!![0]
                                                .startsWith("/")
                                        )
                                            "$domain${connection.headerFields[headerName]!![0]}" else connection.headerFields[headerName]!![0]
                                        // Resolve a relative location against the directory of the current URL
                                        if (!url!!.startsWith("https://") && !url!!.startsWith("http://")) {
                                            var idx = prevUrl!!.length - 1
                                            while (idx >= 0 && prevUrl!![idx] != '/')
                                                idx--

                                            url =
                                                if (idx < "http://".length + 1) "$domain/$url" else "${prevUrl!!.substring(
                                                    0..idx
                                                )}$url"
                                        }
                                    }
                                }
                            }
                            // A 3xx response repeats the loop with the new URL, and the URL just
                            // left becomes the next Referer.
                            if (rc in 300..399) {
                                ref = prevUrl
                                prevUrl = url!!
                            } else {
                                // The final URL differs from the one the WebView asked for, so the
                                // page is told its real address after it loads. A payment code
                                // containing the matched name navigates there instead.
                                if (this@WebViewFragment.url != url) {
                                    redirectScript = "history.replaceState({}, null, \"$url\");"
                                    paymentCode?.let {
                                        if (it.lowercase().contains("onepay")) {
                                            redirectScript = "window.location.href = '$url';"
                                        }
                                    }
                                }
                                val encoding = connection.contentEncoding

                                // The final body is served as HTML in place of the WebView's own
                                // request, using the connection's Content-Encoding as the encoding
                                // argument.
                                return WebResourceResponse("text/html", encoding, inStream)
                            }
                        } while (true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        params = null
                    }
                }
                return super.shouldInterceptRequest(view, request)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                Log.d(CLASSTAG, "onReceivedSslError")
                // Only flavors whose name contains "uat" proceed past certificate errors. In other
                // builds the handler is not called.
                if (BuildConfig.FLAVOR.contains("uat") && handler != null) {
                    handler.proceed()
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // URLs with this deep-link scheme go to the listener and return true, so the
                // WebView does not try to load them.
                return if (request?.url.toString().startsWith("gojek://")) {
                    //if request URL is a deeplink
                    listener?.callback(request?.url.toString())
                    true
                }else if ((paymentCode != null) && paymentCode.equals("OnePayQRCode") && request?.url.toString().contains(
                        "://"
                    ) && !request?.url.toString().startsWith("http")
                ) {
                    // For the exact payment code OnePayQRCode, any URL with a non-http scheme is
                    // handed to the listener instead of being loaded.
                    listener?.callback(request?.url.toString())
                    true

                } else {
                    super.shouldOverrideUrlLoading(view, request)
                }

            }

            // Tells the listener a page started, before the default handling runs.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                listener?.listenerCallback(url, "start")
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String) {
                Log.i(CLASSTAG, "onBackPressed")
                listener?.listenerCallback(url, "end")

                // Hand result pages (error, order confirmation, GoPay success) to the listener
                if (url.contains("errorCode=") || url.contains("orderConfirmation") || url.contains("goPaySuccess")) {
                    listener?.callback(url)
                }

                // The script runs once, on the first page finish after interception, and is then
                // cleared so later pages are not rewritten again.
                if (redirectScript.isNotEmpty()) {
                    if (this@WebViewFragment.view!!.findViewById<WebView>(R.id.wv) != null) {
                        this@WebViewFragment.view!!.findViewById<WebView>(R.id.wv).evaluateJavascript(redirectScript) {
                            Log.d(CLASSTAG, "URL rewritten")
                        }
                    } else {
                        (activity as PaymentGatewayActivity?)?.onBackPressed()
                    }
                    redirectScript = ""
                }
                super.onPageFinished(view, url)
            }
        }

        Log.i(CLASSTAG, "url:"+url)
        url?.let {
            // With no params, or an explicit GET, the URL is loaded plainly. Otherwise postUrl
            // starts the load, and the interceptor sends params itself.
            if (TextUtils.isEmpty(params) || httpMethod == "GET") view!!.findViewById<WebView>(R.id.wv).loadUrl(it)
            else view!!.findViewById<WebView>(R.id.wv).postUrl(it, params!!.toByteArray())
        }
    }

    companion object {
        private const val CLASSTAG = "WebViewFragment"
    }

}
