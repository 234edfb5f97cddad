package com.lorrevo.liveStream;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.lorrevo.testing.Bridge;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.livechat.LiveChatFragment;
import app.livechat.LiveVideoFragment;
import livestream.LiveStreamServer;
import tw.com.velmedor.sdk.ActivityLorrevoPlayer;

/**
 * Opens the player as JS does (LiveStreaming.open), against the live-stream server stand-in, which
 * runs for each test (a rule of the live tests).
 */
class LivePlayer extends ExternalResource {
  LiveStreamServer server;
  final Bridge bridge = new Bridge();
  VelmedorModule module;
  ActivityController<ActivityLorrevoPlayer> controller;
  ActivityLorrevoPlayer activity;
  LiveVideoFragment page;

  @Override
  protected void before() throws Exception {
    server = new LiveStreamServer(new File("stubs/livestream/live-data.json"));
    module = new VelmedorModule(bridge.context);
  }

  /**
   * Opens the video, as Android starts the activity from the intent, and waits for its page and
   * its chats, so no load of this page is still running when a test closes it.
   */
  LivePlayer open(String videoId) {
    String media = server.base() + "media/" + videoId + ".mp4";
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media), new ShadowMediaPlayer.MediaInfo(60000, 0));
    module.open(videoId, "u100", "amy", "https://share.example/" + videoId, "en-US", server.base(), false);
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    controller = Robolectric.buildActivity(ActivityLorrevoPlayer.class, intent).setup();
    activity = controller.get();
    page = LiveVideoFragment.get();
    waitFor(() -> !page.videoUrl.isEmpty() && LiveChatFragment.get() != null && LiveChatFragment.get().adapter != null);
    return this;
  }

  /** The host gives the video view its surface. */
  void createSurface() {
    ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(page.video_ishow_view)).getFakeSurfaceHolder();
    for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
    holder.emitSurfaceChanged(0, 0, 0);
    idle();
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Runs the main looper until the condition holds, its clock moving about as fast as the real
   * one; work on background threads gets 10 s.
   */
  static void waitFor(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      if (condition.getAsBoolean()) return;
      if (System.currentTimeMillis() > end) fail("timed out");
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
  }

  @Override
  protected void after() {
    if (page != null) page.finalize();
    try {
      server.stop();
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
  }
}
