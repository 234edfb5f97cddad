/*
 * Drives the live-shopping page end to end. Each test opens a video through the LivePlayer rule,
 * which starts a local live-stream server for that test. It then acts on the page's views, on a
 * raw WebSocket client, or on the state the server records. The idleFor helper moves the main
 * looper's fake clock by a set time for timers measured in seconds. LivePlayer.waitFor polls both
 * the looper and real time for work done on background threads. The rows helper reads list text by
 * view ids, so assertions compare what a user would see.
 */
package com.lorrevo.liveStream;

import static com.lorrevo.liveStream.LivePlayer.idle;
import static com.lorrevo.liveStream.LivePlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.livechat.LiveChatFragment;
import app.livechat.ReportFragment;
import app.shop.adapter.ChatMessage;
import tw.com.velmedor.sdk.R;

@RunWith(RobolectricTestRunner.class)
public class LiveShoppingTest {
  @Rule
  public final LivePlayer player = new LivePlayer();

  /** Each row's text, as the list shows it. */
  static List<String> rows(RecyclerView list, int... ids) {
    // Only attached children are read, so rows scrolled off or not laid out are absent. The ids'
    // texts are joined with no separator, so any '：' comes from the views themselves.
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      StringBuilder row = new StringBuilder();
      for (int id : ids) row.append(((TextView) list.getChildAt(i).findViewById(id)).getText());
      rows.add(row.toString());
    }
    return rows;
  }

  View view(int id) {
    // Searches only the page fragment's view tree.
    return player.page.rootView.findViewById(id);
  }

  static void send(EditText box, String text) {
    box.setText(text);
    // Fires the send action on the box as the keyboard's send key would, which reaches the box's
    // editor-action listener.
    box.onEditorAction(EditorInfo.IME_ACTION_SEND);
  }

  static void idleFor(long ms) {
    // Advances the fake clock by ms and runs whatever falls due, with no real waiting; background
    // work is not awaited here.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  @Test
  public void chatLoadsSendsAndReceives() throws Exception {
    player.open("1001");
    RecyclerView list = LiveChatFragment.get().recyclerview;
    // The two stored chats of video 1001 arrive first.
    waitFor(() -> list.getChildCount() == 2);
    assertEquals(List.of("Host：Hi, welcome to the live!", "bob：Hello!"), rows(list, R.id.text_name, R.id.text_chat));

    List<String> heard = new ArrayList<>();
    WebSocketClient guest = new WebSocketClient(new URI(player.page.socketUrl)) {
      @Override public void onOpen(ServerHandshake handshake) { }
      @Override public void onMessage(String message) { heard.add(message); }
      @Override public void onClose(int code, String reason, boolean remote) { }
      @Override public void onError(Exception ex) { }
    };
    // Waits until the page's own socket has joined the room, so the chat sent below is relayed to
    // the guest.
    waitFor(() -> player.server.audience("1001") == 1);
    guest.connectBlocking();
    send((EditText) view(R.id.edit_chat), "Nice colour");
    ((EditText) view(R.id.edit_chat)).setText("Nice co"); // typed while the chat is being sent
    // The relayed chat carries the user's nickname and text as JSON; the server also stores it, as
    // the next line checks.
    waitFor(() -> heard.toString().contains("\"nickname\":\"amy\",\"text\":\"Nice colour\""));
    assertTrue(player.server.chats.get("1001").toString().contains("Nice colour"));

    // The host's nickname shows as the stream owner; the user's own relayed message isn't shown again.
    guest.send("{\"type\":\"live_user_text\",\"data\":{\"nickname\":\"Mia\",\"text\":\"Thanks!\"}}");
    guest.send("{\"type\":\"live_user_text\",\"data\":{\"nickname\":\"zoe\",\"text\":\"Lovely\"}}");
    // A live_iteminfo message with no data still adds a "New product" row.
    guest.send("{\"type\":\"live_iteminfo\"}");
    List<String> all = List.of("Host：Hi, welcome to the live!", "bob：Hello!", "amy：Nice colour", "Host：Thanks!",
        "zoe：Lovely", "New product：New product");
    // Waits on both the item count and the newest row being drawn, since the list may show only
    // part of the six.
    waitFor(() -> LiveChatFragment.get().chatItems.size() == 6 && rows(list, R.id.text_name, R.id.text_chat).contains(all.get(5)));
    List<String> shown = rows(list, R.id.text_name, R.id.text_chat);
    // Only the tail is compared. If four rows fit, they must equal all.subList(2, 6), with the
    // newest at the bottom.
    assertEquals(all.subList(6 - shown.size(), 6), shown);
    assertTrue(shown.size() >= 3);
    // The box ends empty although "Nice co" was typed after sending: the clearing happens after
    // that typing, so text typed meanwhile is dropped too.
    assertEquals("", ((TextView) view(R.id.edit_chat)).getText().toString());
    guest.closeBlocking();
  }

  @Test
  public void chatThatFailsToSendStaysInTheBox() throws Exception {
    player.open("1001");
    waitFor(() -> LiveChatFragment.get().chatItems.size() == 2);
    // The server stops only after the two stored chats have loaded, so the page is up but the send
    // fails.
    player.server.stop();
    send((EditText) view(R.id.edit_chat), "Nice colour");
    waitFor(() -> ShadowToast.getLatestToast() != null);
    // A failed send shows a toast, keeps the text for another try and adds no row (the count stays
    // 2).
    assertEquals("Could not send. Please try again.", ShadowToast.getTextOfLatestToast());
    assertEquals("Nice colour", ((TextView) view(R.id.edit_chat)).getText().toString());
    assertEquals(2, LiveChatFragment.get().chatItems.size());
  }

  @Test
  public void recycledChatRowsShowTheirOwnMessage() {
    player.open("1001");
    LiveChatFragment chat = LiveChatFragment.get();
    String image = player.server.base() + "media/301.png";
    // Adds a gift item at index 2. Its payload JSON holds a user image and an item image, both
    // served locally, plus an item title.
    chat.chatItems.add(new ChatMessage("zoe", "{\"user_img\":\"" + image + "\",\"item_img\":\"" + image
        + "\",\"item_title\":\"Velvet lipstick 03\"}", "", "gift"));
    // One holder is bound to several positions in turn, as recycling does, to show that nothing
    // from an earlier bind leaks into a later one.
    RecyclerView.ViewHolder row = chat.adapter.createViewHolder(chat.recyclerview, 0);
    ImageView photo = row.itemView.findViewById(R.id.img_photo), item = row.itemView.findViewById(R.id.img_item);
    chat.adapter.bindViewHolder(row, 1);
    // After binding the chat at 1 and then the gift at 2, the row shows the item title, an empty
    // name and the item image.
    chat.adapter.bindViewHolder(row, 2);
    assertEquals("Velvet lipstick 03", ((TextView) row.itemView.findViewById(R.id.text_chat)).getText().toString());
    assertEquals("", ((TextView) row.itemView.findViewById(R.id.text_name)).getText().toString());
    assertEquals(View.VISIBLE, item.getVisibility());
    waitFor(() -> photo.getDrawable() != null && item.getDrawable() != null);
    chat.adapter.bindViewHolder(row, 0);
    // Rebinding the plain chat at 0 clears the photo left from the gift row.
    assertNull(photo.getDrawable());
  }

  @Test
  public void replayChatsAppearAtTheirSecond() {
    player.open("1002");
    // For replay video 1002, chats wait in pendingMessages and are released by time, so none show
    // at first.
    waitFor(() -> LiveChatFragment.get().pendingMessages != null);
    assertEquals(0, LiveChatFragment.get().chatItems.size());
    // Released by a check each second: the chat at 1 s by 2 s, the one at 3 s by 4 s.
    idleFor(2000);
    assertEquals(1, LiveChatFragment.get().chatItems.size());
    assertEquals("Host", LiveChatFragment.get().chatItems.get(0).senderName);
    // The app goes to the background and comes back; the chats go on.
    player.controller.pause().resume();
    idleFor(2000);
    assertEquals("Which toner is that?", LiveChatFragment.get().chatItems.get(1).payload);
  }

  @Test
  public void swipesMoveBetweenThePanels() {
    player.open("1001");
    RecyclerView list = LiveChatFragment.get().recyclerview;
    // A 150 px move left keeps panel 0, a 250 px move left shows panel 1, and a 250 px move right
    // returns to panel 0, so the threshold lies between 150 and 250 px.
    swipe(list, 300, 150);
    assertEquals(0, player.page.viewFlipper.getDisplayedChild());
    swipe(list, 300, 50);
    assertEquals(1, player.page.viewFlipper.getDisplayedChild());
    swipe(list, 50, 300);
    assertEquals(0, player.page.viewFlipper.getDisplayedChild());
  }

  static void swipe(View view, float fromX, float toX) {
    // Only a down and an up, 100 ms apart at y = 100, are sent with no move events, so the swipe
    // is judged from these two points.
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, 100, 0));
  }

  @Test
  public void goodsSheetAddsToTheCartAndShowsTheCount() {
    player.open("1001");
    // The product icon opens the sheet listing the video's two items.
    view(R.id.image_product).performClick();
    RecyclerView list = player.page.sheetFragment.recyclerview;
    waitFor(() -> list.getChildCount() == 2);
    // The first item shows both prices; the second's previous-price view is empty, so its row ends
    // at $150.
    assertEquals(List.of("Velvet lipstick 03$299$350", "Lip liner$150"), rows(list, R.id.text_name, R.id.text_price, R.id.text_preprice));
    View row = list.getChildAt(0);
    // The row's photo comes from the item's image_1: the stand-in's 64 x 64 placeholder PNG.
    ImageView photo = row.findViewById(R.id.img_photo);
    // The image loads in the background, so this waits for it.
    waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
    Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
    assertEquals("64x64", bitmap.getWidth() + "x" + bitmap.getHeight());
    int[] stars = {R.id.img_star0, R.id.img_star1, R.id.img_star2, R.id.img_star3, R.id.img_star4};
    for (int i = 0; i < 5; i++) {
      int drawn = shadowOf(((ImageView) row.findViewById(stars[i])).getDrawable()).getCreatedFromResId();
      // The first four stars use the selected drawable and the fifth the default one.
      assertEquals(i < 4 ? R.drawable.ic_star_selected : R.drawable.ic_star_default, drawn);
    }

    // The quantity stays within 1 to 9 and settles 3 s after the last tap.
    row.findViewById(R.id.img_buy).performClick();
    // One minus tap and nine plus taps still end at 9, because the count is kept within 1 to 9.
    row.findViewById(R.id.img_buy_minus).performClick();
    for (int i = 0; i < 9; i++) row.findViewById(R.id.img_buy_plus).performClick();
    assertEquals("9", ((TextView) row.findViewById(R.id.text_buy_count)).getText().toString());
    // At 2.9 s after the last tap the count panel is still up; by 3.1 s the cart call has gone
    // out.
    idleFor(2900);
    assertEquals(View.VISIBLE, row.findViewById(R.id.layout_num).getVisibility());
    idleFor(200);
    // The bridge's last event to JS is addItemToCart with qty 9; the assertion message prints the
    // event if it does not match.
    assertTrue(player.bridge.last(), player.bridge.last().matches("event \\[addItemToCart, \\{.*qty=9.*"));
    assertTrue(player.bridge.last().contains("productCode=L301"));
    waitFor(() -> player.server.cartLines.size() == 1);
    Map<String, String> line = player.server.cartLines.get(0);
    // The server stored one cart line with the product code, item id, amount and video id.
    assertEquals("L301 301 9 1001", line.get("lorrevo_item_id") + " " + line.get("item_id") + " " + line.get("amt") + " " + line.get("vid_id"));

    // JS answers that the add succeeded, and the row's buy badge then shows the quantity, 9.
    player.module.addItemToCartResult(true, "u100", "301", "L301", "1001", "9", "1", "2", "live", "");
    idle();
    assertEquals("9", ((TextView) row.findViewById(R.id.img_buy_text)).getText().toString());
    assertEquals(View.VISIBLE, row.findViewById(R.id.img_buy_text).getVisibility());
  }

  @Test
  public void goodsTipShowsAtItsSecond() {
    player.open("1001");
    // Waits for the goods list, so the tip has an item to show.
    waitFor(() -> !player.page.items.isEmpty());
    // Creating the surface lets the video start before the clock is moved.
    player.createSurface();
    // The tip's second is 2, checked each second.
    idleFor(1000);
    // At 1 s the tip is still hidden; by 3 s it shows the first item's title.
    assertEquals(View.GONE, view(R.id.layout_goods_tip).getVisibility());
    idleFor(2000);
    assertEquals(View.VISIBLE, view(R.id.layout_goods_tip).getVisibility());
    assertEquals("Velvet lipstick 03", ((TextView) view(R.id.text_tip_title)).getText().toString());
    view(R.id.layout_goods_tip).performClick();
    // Tapping the tip hides it.
    assertEquals(View.GONE, view(R.id.layout_goods_tip).getVisibility());
  }

  @Test
  public void commentsLoadPostAndCount() {
    player.open("1002");
    // The comments icon is tapped only after the chat fragment reports it is ready.
    waitFor(() -> LiveChatFragment.get().isReady);
    view(R.id.image_comment).performClick();
    waitFor(() -> player.page.sheetFragment.commentsLoaded);
    assertEquals("Comments", ((TextView) player.page.sheetFragment.rootView.findViewById(R.id.text_sheet)).getText().toString());
    // Video 1002 starts with no comments.
    assertEquals("0", ((TextView) view(R.id.text_comment_count)).getText().toString());

    // Posting from the sheet's box adds the row, raises the page's count to 1 and stores the
    // comment on the server.
    send(player.page.sheetFragment.edit_sheet, "Love it");
    RecyclerView list = player.page.sheetFragment.recyclerview;
    waitFor(() -> list.getChildCount() == 1);
    assertEquals(List.of("amy:Love it"), rows(list, R.id.text_name, R.id.text_content));
    assertEquals("1", ((TextView) view(R.id.text_comment_count)).getText().toString());
    assertTrue(player.server.comments.get("1002").toString().contains("Love it"));
  }

  @Test
  public void reportIsConfirmedSentAndClosed() {
    player.open("1001");
    // The three-dots icon opens the report page, whose categories load as three check boxes.
    view(R.id.image_dot3).performClick();
    ReportFragment report = player.page.reportFragment;
    waitFor(() -> report.checkBoxes.size() == 3);

    // Apply asks nothing until a category is checked; one is checked at a time.
    report.rootView.findViewById(R.id.text_apply).performClick();
    // With no category checked, tapping apply shows no dialog.
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    CheckBox first = report.checkBoxes.get(0), second = report.checkBoxes.get(1);
    first.performClick();
    second.performClick();
    assertFalse(first.isChecked());
    // Checking the second box unchecks the first, so one category is picked at a time.
    assertTrue(second.isChecked());

    ((EditText) report.rootView.findViewById(R.id.edittext)).setText("Rude words");
    report.rootView.findViewById(R.id.text_apply).performClick();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Send this report?", shadowOf(dialog).getMessage().toString());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitFor(() -> report.layout_page2.getVisibility() == View.VISIBLE);
    assertEquals("Report received", ShadowToast.getTextOfLatestToast());
    Map<String, String> sent = player.server.reports.get(0);
    // After confirming, the server holds the video id, report_type 2 for the second box (index 1)
    // and the typed reason.
    assertEquals("1001 2 Rude words", sent.get("report_vid_id") + " " + sent.get("report_type") + " " + sent.get("report_reason"));

    report.img_back.performClick();
    // The back arrow hides the report layout and shows the main layout again.
    assertEquals(View.GONE, view(R.id.layout_report).getVisibility());
    assertEquals(View.VISIBLE, player.page.layout_main.getVisibility());
  }
}
