/*
 * Covers the player page of the live-stream module. The tests check opening and the view count,
 * the playback controls and seeking, the error dialogs and retry, YouTube mode, socket messages,
 * and back and close. They also check picture-in-picture, likes and shares, and the sayHi
 * callback. Each test opens a video through the LivePlayer rule, which serves the media and API
 * locally. Each then checks views, the last event sent to JS through the bridge, or counts the
 * server records.
 */
package com.lorrevo.liveStream;

import static com.lorrevo.liveStream.LivePlayer.idle;
import static com.lorrevo.liveStream.LivePlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.URI;
import java.time.Duration;

import app.livechat.LiveChatFragment;
import app.shop.adapter.ChatMessage;
import app.util.AppState;
import tw.com.velmedor.sdk.ActivityLorrevoPlayer;
import tw.com.velmedor.sdk.R;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamingTest {
  @Rule
  public final LivePlayer player = new LivePlayer();

  @Test
  public void openShowsThePageWithItsVideoAndCountsTheView() {
    player.open("1001");
    // Opening stores the server's api/app/ URL in AppState.LOCAL.
    assertEquals(player.server.base() + "api/app/", AppState.LOCAL);
    // The page's open is counted once on the server, and this waits until that count arrives.
    waitFor(() -> player.server.views.getOrDefault("1001", 0) == 1);

    player.createSurface();
    // Once the surface exists, the video plays.
    assertTrue(player.page.video_ishow_view.isPlaying());
    assertEquals("Mia", player.page.text_host.getText().toString());
    assertEquals(View.VISIBLE, player.page.viewFlipper.getVisibility());

    // The controls show on a touch; pause stops the video.
    player.page.mediaController.show();
    idle();
    // Pause on the shown controller stops playback.
    player.page.mediaController.findViewById(R.id.pause_btn).performClick();
    assertFalse(player.page.video_ishow_view.isPlaying());

    // A drag seeks on release; a later touch that moves nothing seeks nowhere.
    SeekBar bar = player.page.mediaController.findViewById(R.id.seekbar);
    SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
    seek.onStartTrackingTouch(bar);
    seek.onProgressChanged(bar, 500, true);
    seek.onStopTrackingTouch(bar);
    idle();
    // Progress 500 lands at 30000 ms, half of the 60000 ms media length registered in open.
    assertEquals(30000, player.page.video_ishow_view.getCurrentPosition());
    player.page.video_ishow_view.seekTo(10000);
    seek.onStartTrackingTouch(bar);
    seek.onStopTrackingTouch(bar);
    idle();
    // After a direct seek to 10000, a touch that changes no progress leaves the position at 10000.
    assertEquals(10000, player.page.video_ishow_view.getCurrentPosition());
  }

  @Test
  public void openWithoutVideoIdShowsTheErrorDialog() {
    player.module.open("1001", "u100", "amy", "", "en-US", player.server.base(), false);
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    // The share URL is empty and the vid_id extra is removed, so the activity starts without a
    // video id.
    intent.removeExtra("vid_id");
    Robolectric.buildActivity(ActivityLorrevoPlayer.class, intent).setup();
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    assertEquals("This video can't be played", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
  }

  @Test
  public void videoThatCannotPlayShowsTheErrorDialogAndRetries() {
    player.open("1001");
    DataSource media = DataSource.toDataSource(player.page.videoUrl);
    // Registering an exception for the video's data source makes the media player fail when the
    // surface starts it.
    ShadowMediaPlayer.addException(media, new IllegalArgumentException("no such file"));
    player.createSurface();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("This live stream can't be played", shadowOf(dialog).getMessage().toString());

    ShadowMediaPlayer.resetStaticState();
    ShadowMediaPlayer.addMediaInfo(media, new ShadowMediaPlayer.MediaInfo(60000, 0));
    // After the reset, the media info is registered again, and the dialog's positive button
    // retries until the video plays.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertTrue(player.page.video_ishow_view.isPlaying());
  }

  @Test
  public void youTubeVideoRunsInYouTubeMode() {
    player.open("1002");
    // Video 1002 is a YouTube one: the YouTube view shows and its id is stored in AppState.
    assertEquals(View.VISIBLE, player.page.youTubePlayerView.getVisibility());
    assertEquals("M7lc1UVf-VE", AppState.youtubeVideoId);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    // After 3 s of fake time, the loading view is gone.
    assertEquals(View.GONE, player.page.rootView.findViewById(R.id.video_ishow_load).getVisibility());
  }

  @Test
  public void socketMessagesReachThePage() throws Exception {
    player.open("1001");
    // Waits until the page has joined the room and its chat adapter exists, so messages sent next
    // have a list to reach.
    waitFor(() -> player.server.audience("1001") == 1 && LiveChatFragment.get().adapter != null);
    WebSocketClient host = new WebSocketClient(new URI(player.page.socketUrl)) {
      @Override public void onOpen(ServerHandshake handshake) { }
      @Override public void onMessage(String message) { }
      @Override public void onClose(int code, String reason, boolean remote) { }
      @Override public void onError(Exception ex) { }
    };
    host.connectBlocking();
    host.send("{\"type\":\"live_host_text\",\"data\":{\"text\":\"Hello room\"}}");
    host.send("{\"type\":\"live_emoji\"}");
    TextView liked = player.page.rootView.findViewById(R.id.text_liked);
    // Waits on the likes count set by the later emoji message, then reads the host text from the
    // last chat.
    waitFor(() -> liked.getText().toString().equals("13"));
    ChatMessage last = LiveChatFragment.get().chatItems.get(LiveChatFragment.get().chatItems.size() - 1);
    assertEquals("Host: Hello room", last.senderName + ": " + last.payload);
    // With the host's connection also in the room, the page's view count reads "2".
    assertEquals("2", player.page.viewCount);
    host.closeBlocking();
  }

  @Test
  public void backAndCloseSendCloseToJs() {
    player.open("1001");
    player.activity.onBackPressed();
    assertTrue(player.activity.isFinishing());
    player.controller.pause().stop().destroy();
    idle();
    // Back finishes the activity; once it is destroyed, JS gets close with the video id.
    assertEquals("event [close, 1001]", player.bridge.last());
    // A cart answer that arrives after the page has closed must still run without an exception.
    player.module.addItemToCartResult(true, "u100", "301", "L301", "1001", "1", "1", "2", "live", ""); // JS answers late

    player.open("1001");
    player.page.rootView.findViewById(R.id.image_close).performClick();
    // On a reopened page, the close icon also finishes the activity.
    assertTrue(player.activity.isFinishing());
  }

  @Test
  public void pictureInPictureOpensTheProfileOrTheProduct() {
    player.open("1001");
    // The app went to the background and came back before.
    player.controller.pause().stop().restart().start().resume();
    player.page.text_host.performClick();
    idle();
    // Tapping the host's name puts the activity in picture-in-picture mode and sends JS
    // goToStreamerProfile with the host's follow_id.
    assertTrue(player.activity.isInPictureInPictureMode());
    assertTrue(player.bridge.last(), player.bridge.last().matches("event \\[goToStreamerProfile, \\{.*follow_id=5501.*"));

    player.activity.onPictureInPictureModeChanged(false, player.activity.getResources().getConfiguration());
    // Leaving picture-in-picture shows the main layout again.
    assertEquals(View.VISIBLE, player.page.layout_main.getVisibility());
    player.page.rootView.findViewById(R.id.image_product).performClick();
    waitFor(() -> player.page.sheetFragment.recyclerview.getChildCount() > 0);
    player.page.sheetFragment.recyclerview.getChildAt(0).findViewById(R.id.img_photo).performClick();
    idle();
    // Tapping a product photo in the sheet sends JS goToPDP with the product code.
    assertEquals("event [goToPDP, L301]", player.bridge.last());
  }

  @Test
  public void likesAndSharesCountAndSayHiAnswers() {
    player.open("1001");
    View heart = player.page.rootView.findViewById(R.id.layout_heart);
    heart.performClick();
    assertFalse(heart.isEnabled());
    // The heart stays disabled until the like is handled; the count then reads 13.
    waitFor(heart::isEnabled);
    assertEquals("13", ((TextView) player.page.rootView.findViewById(R.id.text_liked)).getText().toString());

    player.page.rootView.findViewById(R.id.layout_share).performClick();
    Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    // Share opens a chooser that wraps a text intent carrying the share URL given in open.
    assertEquals("https://share.example/1001",
        ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    TextView shares = player.page.rootView.findViewById(R.id.text_share);
    // The share count on the page then becomes 4.
    waitFor(() -> shares.getText().toString().equals("4"));

    player.module.sayHi(player.bridge.callback(), player.bridge.callback());
    // sayHi answers through the first callback with a fixed greeting.
    assertEquals("callback [Callback : Greetings from Java]", player.bridge.last());
  }
}
