/*
 * Runs the payment activity against a MockWebServer. The activity's WebView client makes the
 * request given by the intent extras itself: method, body and referer. It follows redirects while
 * keeping cookies, and hands the final page to the WebView. A ResultReceiver from the intent hears
 * when pages start and finish. Reaching the confirmation URL sets an OK result carrying that URL
 * and finishes the activity. A declined answer is shown as it is, without a second post.
 */
package com.lorrevo.paymentGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorrevo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Okio;

@RunWith(RobolectricTestRunner.class)
public class PaymentGatewayTest {
  @Test
  public void paymentPostedPagesReportedAndTerminalUrlEndsIt() throws Exception {
    MockWebServer server = new MockWebServer();
    // MockWebServer serves queued answers in order, whatever the path. First comes a redirect that
    // sets two cookies, then a redirect that replaces step, then the final page.
    server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "/verify")
        .addHeader("Set-Cookie", "pay=abc; Path=/").addHeader("Set-Cookie", "step=1"));
    server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "/orderConfirmation?order=7")
        .addHeader("Set-Cookie", "step=2"));
    server.enqueue(new MockResponse().setBody("<html>Thank you</html>"));
    server.start();
    String payUrl = server.url("/pay").toString();
    String doneUrl = server.url("/orderConfirmation?order=7").toString();
    List<String> reported = new ArrayList<>();
    // Each report is recorded as "value2 value", for example "start <payUrl>".
    ResultReceiver receiver = new ResultReceiver(null) {
      @Override
      protected void onReceiveResult(int resultCode, Bundle data) {
        reported.add(data.getString("value2") + " " + data.getString("value"));
      }
    };
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentGatewayActivity.class)
        .putExtra("paymentUrl", payUrl).putExtra("body", "amount=10").putExtra("httpMethod", "POST")
        .putExtra("referer", "https://shop.test/cart").putExtra("fragmentTitle", "Payment").putExtra("listner", receiver);
    PaymentGatewayActivity activity = Robolectric.buildActivity(PaymentGatewayActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Payment", ((TextView) activity.findViewById(R.id.webViewTitle)).getText().toString());

    // The WebView's part: its request for the posted URL goes through the fragment's client.
    WebView webView = activity.findViewById(R.id.wv);
    WebViewClient client = shadowOf(webView).getWebViewClient();
    // A null request is passed in, so the client builds its request from the intent extras, not
    // from this argument.
    WebResourceResponse page = client.shouldInterceptRequest(webView, (WebResourceRequest) null);
    assertEquals("<html>Thank you</html>", Okio.buffer(Okio.source(page.getData())).readUtf8());
    RecordedRequest post = server.takeRequest();
    assertEquals("POST /pay", post.getMethod() + " " + post.getPath());
    assertEquals("amount=10", post.getBody().readUtf8());
    // The first request is a POST of the intent's body, sent with the intent's referer.
    assertEquals("https://shop.test/cart", post.getHeader("Referer"));
    // Skips the request that followed the redirect to /verify.
    server.takeRequest();
    RecordedRequest confirmation = server.takeRequest();
    // The redirected request is a GET whose cookies are pay=abc and step=2: step=1 was replaced by
    // name, and pay was kept.
    assertEquals("GET pay=abc; step=2", confirmation.getMethod() + " " + confirmation.getHeader("Cookie"));
    server.shutdown();

    client.onPageStarted(webView, payUrl, null);
    client.onPageFinished(webView, doneUrl);
    // Page start and finish each reach the receiver, in order, with their URLs.
    assertEquals("[start " + payUrl + ", end " + doneUrl + "]", reported.toString());
    assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains(doneUrl));
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals(doneUrl, shadowOf(activity).getResultIntent().getStringExtra("paymentUrl"));
    // Finishing on the confirmation URL runs JavaScript that holds it, sets RESULT_OK with that
    // URL as paymentUrl, and finishes the activity.
    assertTrue(activity.isFinishing());
  }

  @Test
  public void declinedPaymentShowsTheGatewaysPageWithoutPostingAgain() throws Exception {
    MockWebServer server = new MockWebServer();
    // A 402 answer with a body; no redirect follows.
    server.enqueue(new MockResponse().setResponseCode(402).setBody("<html>Declined</html>"));
    server.start();
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentGatewayActivity.class)
        .putExtra("paymentUrl", server.url("/pay").toString()).putExtra("body", "amount=10").putExtra("httpMethod", "POST");
    PaymentGatewayActivity activity = Robolectric.buildActivity(PaymentGatewayActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    WebView webView = activity.findViewById(R.id.wv);
    WebResourceResponse page = shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, (WebResourceRequest) null);
    // The declined page is returned as it is.
    assertEquals("<html>Declined</html>", Okio.buffer(Okio.source(page.getData())).readUtf8());
    // The server saw one request only, so the POST was not sent again.
    assertEquals(1, server.getRequestCount());
    server.shutdown();
  }
}
