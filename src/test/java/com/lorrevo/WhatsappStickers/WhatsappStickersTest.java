/*
 * Tests the WhatsappStickers module end to end under Robolectric. fetch serves a pack's
 * contents.json and its PNGs from a local HTTPS MockWebServer, calls fetchStickers and waits for
 * its callback. It then returns the activity-for-result Intent the module started, or null. The
 * first test checks that Intent and reads the pack back through the app's content provider,
 * comparing each file with the copy saved on disk. The second checks the error callbacks for a
 * sticker that answers 404, and for a device where no activity handles the intent.
 */
package com.lorrevo.WhatsappStickers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.lorrevo.testing.Bridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;
import okio.Okio;

@RunWith(RobolectricTestRunner.class)
public class WhatsappStickersTest {
  private static final String PROVIDER = "content://com.lorrevo.id.android.stickercontentprovider/";

  private final Bridge bridge = new Bridge();

  @Test
  public void packFetchedSavedStoredSentAndReadThroughTheProvider() throws Exception {
    ShadowActivity.IntentForResult sent = fetch("cake.png", "balloon.png");

    // Success is a callback with an empty argument list, and it is the only answer sent.
    assertEquals("[callback []]", bridge.sent.toString());
    assertEquals(200, sent.requestCode);
    Intent intent = sent.intent;
    assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", intent.getAction());
    assertEquals("party", intent.getStringExtra("sticker_pack_id"));
    assertEquals("com.lorrevo.id.android.stickercontentprovider", intent.getStringExtra("sticker_pack_authority"));
    assertEquals("Party", intent.getStringExtra("sticker_pack_name"));

    ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    try (Cursor packs = resolver.query(Uri.parse(PROVIDER + "metadata"), null, null, null, null)) {
      assertEquals(1, packs.getCount());
      packs.moveToFirst();
      assertEquals("party", packs.getString(packs.getColumnIndexOrThrow("sticker_pack_identifier")));
      assertEquals("Party", packs.getString(packs.getColumnIndexOrThrow("sticker_pack_name")));
      assertEquals("Lorrevo", packs.getString(packs.getColumnIndexOrThrow("sticker_pack_publisher")));
      assertEquals("tray.png", packs.getString(packs.getColumnIndexOrThrow("sticker_pack_icon")));
    }
    try (Cursor stickers = resolver.query(Uri.parse(PROVIDER + "stickers/party"), null, null, null, null)) {
      assertEquals(2, stickers.getCount());
      while (stickers.moveToNext()) {
        String file = stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name"));
        // Stickers are renamed by row position: the first row is 0.webp and the second 1.webp,
        // whatever the served names were.
        assertEquals(stickers.getPosition() + ".webp", file);
        assertSameFile(resolver, "party/" + file);
      }
    }
    // The tray keeps its served name, tray.png.
    assertSameFile(resolver, "party/tray.png");
  }

  @Test
  public void failedStickerAndMissingWhatsappReportedToJs() throws Exception {
    // The 404 for missing.png yields the download-failure callback, and no activity is started.
    assertNull(fetch("cake.png", "missing.png"));
    assertEquals("[callback [Fail to download bitmap]]", bridge.sent.toString());
    // From here, starting an activity that nothing resolves throws ActivityNotFoundException, as
    // on a device without WhatsApp.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    assertNull(fetch("cake.png"));
    // bridge.sent now holds answers from both fetches; last() is the newest, whose text names the
    // unhandled action.
    assertTrue(bridge.last(), bridge.last().contains("com.whatsapp.intent.action.ENABLE_STICKER_PACK"));
  }

  /**
   * Serves over HTTPS a pack of a tray and the given stickers (missing.png answers 404), fetches it
   * and waits for the callback; gives what was sent to WhatsApp.
   */
  private ShadowActivity.IntentForResult fetch(String... stickers) throws Exception {
    MockWebServer server = new MockWebServer();
    server.start();
    // The certificate names the server's host, so hostname checks on the HTTPS connections pass.
    HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName(server.getHostName()).build();
    server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
    String base = "https://" + server.getHostName() + ":" + server.getPort();
    String json = "{\"sticker_packs\":[{\"identifier\":\"party\",\"name\":\"Party\",\"publisher\":\"Lorrevo\","
        + "\"tray_image_file\":\"" + base.replace("https:", "http:") + "/tray.png\",\"stickers\":["
        + Arrays.stream(stickers).map(sticker -> "{\"image_file\":\"" + base + "/" + sticker + "\"}").collect(Collectors.joining(","))
        + "]}]}";
    // The same PNG is served for the tray and for every sticker except missing.png.
    byte[] image = png();
    server.setDispatcher(new Dispatcher() {
      @Override
      public MockResponse dispatch(RecordedRequest request) {
        if (request.getPath().equals("/contents.json")) {
          return new MockResponse().setBody(json);
        }
        return request.getPath().equals("/missing.png") ? new MockResponse().setResponseCode(404)
            : new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(image));
      }
    });
    // The process-wide default factory is swapped for one that accepts the server's certificate,
    // and restored in finally so later tests see the platform's.
    SSLSocketFactory platformSockets = HttpsURLConnection.getDefaultSSLSocketFactory();
    HttpsURLConnection.setDefaultSSLSocketFactory(
        new HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    bridge.resume(activity);
    // Baseline count, so the wait ends on the first new answer even when an earlier fetch in the
    // same test already added one.
    int answers = bridge.sent.size();
    try {
      ((WhatsappStickers) bridge.module("WhatsappStickers")).fetchStickers(base + "/contents.json", bridge.callback());
      // Idling the main looper lets work posted there run. The loop gives up after 20 s, and the
      // caller's assertions then fail.
      for (long end = System.currentTimeMillis() + 20_000; bridge.sent.size() == answers && System.currentTimeMillis() < end; ) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
      }
      // Null when the module started nothing for a result.
      return shadowOf(activity).getNextStartedActivityForResult();
    } finally {
      HttpsURLConnection.setDefaultSSLSocketFactory(platformSockets);
      server.shutdown();
    }
  }

  /** The provider hands WhatsApp the file saved under files/MBSticker. */
  private static void assertSameFile(ContentResolver resolver, String path) throws Exception {
    File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "MBSticker/" + path);
    // A non-empty saved file, and byte-for-byte equal provider output, show that the provider
    // streams that very file.
    assertTrue(saved.length() > 0);
    try (InputStream in = resolver.openInputStream(Uri.parse(PROVIDER + "stickers_asset/" + path))) {
      assertArrayEquals(Files.readAllBytes(saved.toPath()), Okio.buffer(Okio.source(in)).readByteArray());
    }
  }

  /**
   * A blank 300×200 ARGB image encoded as PNG with the JDK's ImageIO, independent of Android's
   * encoders.
   */
  private static byte[] png() throws Exception {
    BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_ARGB);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ImageIO.write(image, "png", bytes);
    return bytes.toByteArray();
  }
}
