/*
 * Runs one Zendesk chat through ZendeskModule under Robolectric and checks what the test Bridge
 * records for JS. After init, setObserver, visitor info and startChat, the test sends a text, a
 * content-URI image, a plain file path and an unreadable file URI, then ends the chat and sends
 * once more. The recorded events are split in two: the chat-item events must be exactly the text,
 * the content image and the plain file, in that order. The remaining events must be connect,
 * account online and disconnect, in that order.
 */
package com.zaldavel.react.zendesk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import com.facebook.react.bridge.JavaOnlyMap;
import com.lorrevo.testing.Bridge;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import zendesk.chat.AccountStatus;
import zendesk.chat.Chat;

@RunWith(RobolectricTestRunner.class)
public class ZendeskTest {
  @Test
  public void chatFromInitToEndReachesJsThroughTheObservers() throws Exception {
    Bridge bridge = new Bridge();
    bridge.resume(Robolectric.buildActivity(Activity.class).setup().get());
    ZendeskModule zendesk = new ZendeskModule(bridge.context);
    zendesk.init("account-key");
    zendesk.setObserver();
    zendesk.setVisitorInfo(JavaOnlyMap.of("mobile", "0912345678", "email", "amy@example.com", "name", "Amy"));
    zendesk.startChat("Beauty");
    // This comes after setObserver, so the account observer is what produces the
    // ZendeskAccountEvent with account=ONLINE expected at the end.
    Chat.INSTANCE.providers().accountProvider().setAccountStatus(AccountStatus.ONLINE);

    zendesk.sendChat("Is this in stock?");
    Uri photo = Uri.parse("content://media/external/images/1");
    // The content URI reads as three bytes, and the assertion on the attachment's file checks for
    // exactly those bytes.
    shadowOf(bridge.context.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[] {1, 2, 3}));
    zendesk.sendImageByPath(photo.toString());
    // A plain path, with no scheme, is sent as that file.
    File plain = File.createTempFile("photo", ".jpg");
    zendesk.sendImageByPath(plain.getPath());
    // A file that can't be read fails to upload: JS hears nothing of it.
    zendesk.sendImageByPath(new File("/no/such/photo.jpg").toURI().toString());
    zendesk.endChat();
    // Ending the chat removed the observers.
    zendesk.sendChat("after the end");

    List<String> items = new ArrayList<>();
    for (Object[] event : bridge.events) {
      // Each recorded event is the event name followed by a map whose "result" holds the chat item
      // as a JSON string.
      if (event[0].equals("ZendeskChatItemsEvent")) {
        items.add(((JavaOnlyMap) event[1]).getString("result"));
      }
    }
    // Three items: the unreadable file and the message sent after endChat add none.
    assertEquals(3, items.size());
    JSONObject message = new JSONObject(items.get(0));
    assertEquals("VISITOR_MESSAGE", message.getString("type"));
    assertEquals("Is this in stock?", message.getString("message"));
    // The name comes from the visitor info set before startChat.
    assertEquals("Amy", message.getString("displayName"));
    JSONObject image = new JSONObject(items.get(1));
    assertEquals("VISITOR_ATTACHMENT", image.getString("type"));
    assertArrayEquals(new byte[] {1, 2, 3}, FileUtils.readFileToByteArray(new File(URI.create(image.getString("url")))));
    assertEquals(Uri.fromFile(plain).toString(), new JSONObject(items.get(2)).getString("url"));

    List<String> others = new ArrayList<>(bridge.sent);
    // Dropping the chat items leaves only connection and account events, so their order can be
    // compared exactly.
    others.removeIf(sent -> sent.contains("ZendeskChatItemsEvent"));
    assertEquals(List.of(
        "event [ZendeskConnectionEvent, {status=CONNECTED}]",
        "event [ZendeskAccountEvent, {account=ONLINE}]",
        "event [ZendeskConnectionEvent, {status=DISCONNECTED}]"), others);
  }
}
