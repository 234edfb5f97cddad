/*
 * Tests the SMS user-consent flow of SmsUserConsentModule under Robolectric, with listenOTP
 * registered on a bridge promise before each test. smsArrives fakes Play services' broadcast with
 * a success status and a consent intent, runs the main looper, and returns the activity started
 * for result, or null if none was started. A consent result of OK must resolve the promise with
 * the SMS text, and a cancel must reject it. After removeOTPListener, and for a receiver built
 * without an activity, the broadcast must start nothing.
 */
package ua.ixrorex.reactnativesmsuserconsent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;
import com.lorrevo.testing.Bridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SmsUserConsentTest {
  private final Bridge bridge = new Bridge();
  private Activity activity;
  private SmsUserConsentModule module;
  /**
   * Only this intent's action is compared with the started screen, so a bare action is enough.
   */
  private final Intent consent = new Intent("com.google.android.gms.auth.api.phone.ACTION_USER_CONSENT");

  @Before
  public void listen() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    bridge.resume(activity);
    // Created as ReactModule does for "SmsUserConsent".
    module = new SmsUserConsentModule(bridge.context);
    module.listenOTP(bridge.promise());
  }

  /** Play services' broadcast for an SMS the user may share; returns the consent screen started. */
  private IntentForResult smsArrives() {
    // Only a sender holding Play services' permission reaches the receiver.
    shadowOf(activity.getApplication()).grantPermissions(SmsRetriever.SEND_PERMISSION);
    activity.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
        .putExtra(SmsRetriever.EXTRA_STATUS, Status.RESULT_SUCCESS)
        .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent));
    // Robolectric delivers the broadcast to receivers only when the main looper runs. Without this
    // idle, no consent screen would have been started yet.
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(activity).getNextStartedActivityForResult();
  }

  @Test
  public void sharedSmsResolvesWithItsText() {
    IntentForResult started = smsArrives();
    assertEquals(consent.getAction(), started.intent.getAction());
    // The consent screen is expected under request code 1244. The result below is handed back with
    // that same code.
    assertEquals(1244, started.requestCode);

    // The result returns through the bridge's context, as it would when the consent screen closes.
    bridge.context.onActivityResult(activity, started.requestCode, Activity.RESULT_OK,
        new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your code is 482913"));
    assertEquals("resolve [Your code is 482913]", bridge.last());
  }

  @Test
  public void deniedConsentRejectsAndRemovedListenerStartsNothing() {
    IntentForResult started = smsArrives();
    bridge.context.onActivityResult(activity, started.requestCode, Activity.RESULT_CANCELED, null);
    // The recorded text doubles as the failure message, so a mismatch shows what was actually
    // sent.
    assertTrue(bridge.last(), bridge.last().startsWith("reject"));

    module.removeOTPListener();
    // With the listener removed, the broadcast reaches no receiver, so no consent screen is
    // started.
    assertNull(smsArrives());
  }

  @Test
  public void receiverWithoutAnActivityTakesAnSmsWithoutCrashing() {
    // The receiver is called directly with a null activity. It must still take the intent, and no
    // screen may be started.
    new SmsRetrieveBroadcastReceiver(null).onReceive(activity, new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
        .putExtra(SmsRetriever.EXTRA_STATUS, Status.RESULT_SUCCESS)
        .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent));
    assertNull(shadowOf(activity).getNextStartedActivityForResult());
  }
}
