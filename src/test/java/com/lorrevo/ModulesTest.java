/*
 * Drives several of the app's native modules directly under Robolectric. Each test checks what the
 * module hands back through bridge callbacks, or what it leaves in the library it wraps. JUnit
 * builds a new instance for each test, so every test starts with a fresh Bridge. Modules are
 * reached either through call, which finds a method reflectively, or through the module class
 * itself when it can be constructed here. Results are read from bridge.last(), from Algolia
 * Insights' event list, from the headers a local HTTP server sees, and from the native map a
 * callback receives.
 */
package com.lorrevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.algolia.instantsearch.insights.Insights;
import com.algolia.instantsearch.insights.event.Event;
import com.algolia.instantsearch.insights.event.EventObjects;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.lorrevo.app2.LoginInfoModule;
import com.lorrevo.sskey.SSKeyModule;
import com.lorrevo.testing.Bridge;
import com.lorrevo.testing.ShadowWritableNativeMap;
import com.lorrevo.userAgent.UserAgentModule;
import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;

import app.net.TrustAllManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class ModulesTest {
  private final Bridge bridge = new Bridge();

  /** Calls a @ReactMethod as the bridge does, whatever its visibility. */
  static void call(NativeModule module, String name, Object... args) throws Exception {
    // Matches only the name and parameter count, not the types or @ReactMethod. getDeclaredMethods
    // has no fixed order, so of two same-name methods with equal counts either may run. Inherited
    // methods are not searched.
    for (Method method : module.getClass().getDeclaredMethods()) {
      if (method.getName().equals(name) && method.getParameterCount() == args.length) {
        method.setAccessible(true);
        // An exception thrown inside the module reaches the test wrapped in
        // InvocationTargetException.
        method.invoke(module, args);
        return;
      }
    }
    throw new NoSuchMethodException(name);
  }

  @Test
  public void atomeReportsNoAppAndLeavesPaymentUnpaid() throws Exception {
    NativeModule atome = bridge.module("Atome");
    // The module is made before any activity is resumed, so anything it needs from the activity
    // must be looked up at call time.
    bridge.resume(Robolectric.setupActivity(android.app.Activity.class));
    call(atome, "initAtome");
    // The expected false depends on Robolectric's package manager, which knows only this app
    // unless a test adds others.
    call(atome, "isAtomeInstalled", bridge.callback());
    assertEquals("callback [false]", bridge.last());
    call(atome, "setPaymentUrl", "https://pay.example/1", bridge.callback());
    assertEquals("callback [error]", bridge.last());
  }

  @Test
  public void algoliaEventsReachTheirIndex() throws Exception {
    NativeModule algolia = bridge.module("AlgoliaEvent");
    call(algolia, "sendClickEvent", "app", "key", "user-1", "products", "Product Clicked", "sku-1");
    call(algolia, "sendFilterEvent", "app", "key", "user-1", "products", "Filter Clicked", "brand:x");
    call(algolia, "sendViewEvent", "app", "key", "user-1", "products", "Product Viewed", "sku-2");
    call(algolia, "sendClickEventAfterSearch", "app", "key", "user-2", "products", "Hit Clicked", "sku-3", "q-9", 4);

    // The four calls above are expected to queue four events, in call order, on the Insights
    // instance for the "products" index.
    List<Event> events = Insights.shared("products").getEvents();
    assertEquals(4, events.size());
    assertEquals(new EventObjects.IDs(Arrays.asList("sku-1")), events.get(0).getEventObjects());
    assertEquals("user-1", events.get(0).getUserToken());
    assertEquals(new EventObjects.Filters(Arrays.asList("brand:x")), events.get(1).getEventObjects());
    assertTrue(events.get(2) instanceof Event.View);
    Event.Click afterSearch = (Event.Click) events.get(3);
    assertEquals("q-9", afterSearch.getQueryId());
    // The single position 4 passed last becomes a one-item positions list, next to query id q-9.
    assertEquals(Arrays.asList(4), afterSearch.getPositions());
    assertEquals("user-2", afterSearch.getUserToken());
  }

  @Test
  public void ssKeyIsHandedToJsOnce() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // commit writes synchronously, so the value is in place before the module reads it.
    context.getSharedPreferences("sskey", Context.MODE_PRIVATE).edit().putString("SSKEY", "SSKEY=abc123").commit();
    new SSKeyModule(bridge.context).getSSKey(bridge.callback());
    // The stored "SSKEY=abc123" reaches JS as "abc123", without the "SSKEY=" in front; the first
    // argument is null.
    assertEquals("callback [null, abc123]", bridge.last());
    // A new module instance still gets null the second time, so the one-time rule outlasts the
    // module object.
    new SSKeyModule(bridge.context).getSSKey(bridge.callback());
    assertEquals("callback [null, null]", bridge.last());
  }

  @Test
  public void userAgentAndSensorDataGoOnJsRequests() throws Exception {
    List<String> seen = new ArrayList<>();
    // Port 0 lets the system pick a free port. The handler records each request's User-Agent and
    // X-acf-sensor-data joined by "|".
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      seen.add(exchange.getRequestHeaders().getFirst("User-Agent") + "|" + exchange.getRequestHeaders().getFirst("X-acf-sensor-data"));
      // 204 with length -1 sends no body, so closing the response right away is enough.
      exchange.sendResponseHeaders(204, -1);
      exchange.close();
    });
    server.start();
    try {
      UserAgentModule module = new UserAgentModule(bridge.context);
      module.setUserAgent("LorrevoApp/1.0");
      module.setAkamaiSensorData("sensor-7");
      // The empty agent set afterwards is expected to leave "LorrevoApp/1.0" in place, as the
      // assertion shows.
      module.setUserAgent("");
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
      // Both headers must be added by the client React Native's OkHttpClientProvider builds, since
      // the request itself sets neither.
      OkHttpClientProvider.createClient().newCall(new Request.Builder().url(url).build()).execute().close();
      assertEquals(Arrays.asList("LorrevoApp/1.0|sensor-7"), seen);
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void loginInfoHandsJsWhatHawkHolds() {
    // Hawk must be initialised before put or get; the module reads the same store.
    Hawk.init(RuntimeEnvironment.getApplication()).build();
    Hawk.put("TOKEN", "t-1");
    Hawk.put("IS_LOGIN", false);
    LoginInfoModule module = new LoginInfoModule(bridge.context);
    List<Object[]> calls = new ArrayList<>();
    // Each callback invocation adds its argument array, so calls.get(0) and calls.get(1) hold the
    // two answers in order.
    module.getApp2LoginInfo(args -> calls.add(args));
    // A native map is used up once sent to JS, so a second call must get a map of its own.
    module.getApp2LoginInfo(args -> calls.add(args));
    assertNull(calls.get(1)[0]);
    assertNotSame(calls.get(0)[1], calls.get(1)[1]);
    assertNull(calls.get(0)[0]);
    // The map sent is a WritableNativeMap. Its shadow keeps the entries in a JavaOnlyMap field,
    // which is read here.
    JavaOnlyMap info = Shadow.<ShadowWritableNativeMap>extract(calls.get(0)[1]).map;
    // Fourteen entries in total. INVITE_CODE, which this test never puts into Hawk, reads as null.
    assertEquals(14, info.toHashMap().size());
    assertTrue(info.getBoolean("IS_LOGIN") == false && "t-1".equals(info.getString("TOKEN")));
    assertNull(info.getString("INVITE_CODE"));
  }

  @Test
  public void trustManagerRejectsWhatThePlatformRejects() throws Exception {
    // Base64 of one DER certificate, decoded below only to build a one-certificate chain.
    String selfSigned = "MIIBfjCCASOgAwIBAgIUZ1k76eZkj2JbuFHY0nrzzG6PV2EwCgYIKoZIzj0EAwIw"
        + "FDESMBAGA1UEAwwJbG9jYWxob3N0MB4XDTI2MTIxNjEyNTAwMVoXDTM2MTIxMzEy"
        + "NTAwMVowFDESMBAGA1UEAwwJbG9jYWxob3N0MFkwEwYHKoZIzj0CAQYIKoZIzj0D"
        + "AQcDQgAELPPnp1BaZDcmqNs4Zd6gcWoIHadZrvXVYwTBjuRpqbwmBfc0Ul5E1Oza"
        + "HzFflkgsHzPz8PLxEKP/SMHzwf60EqNTMFEwHQYDVR0OBBYEFM7YeVwemgzvpShK"
        + "8jzCnKJe1UQqMB8GA1UdIwQYMBaAFM7YeVwemgzvpShK8jzCnKJe1UQqMA8GA1Ud"
        + "EwEB/wQFMAMBAf8wCgYIKoZIzj0EAwIDSQAwRgIhALXfnDR5c05mxI04gFzpS+UA"
        + "nD+zsg2PakcbWZsBkzbGAiEAnBT6nn1T04qpwDoWb/eSiQMFwvEwZ9D6jbGN+5Cw"
        + "jxw=";
    X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
        .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(selfSigned)));
    // The test expects CertificateException for this single-certificate chain with auth type
    // ECDHE_ECDSA.
    assertThrows(CertificateException.class, () -> new TrustAllManager().checkServerTrusted(new X509Certificate[] {certificate}, "ECDHE_ECDSA"));
  }
}
