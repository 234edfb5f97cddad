package com.lorrevo.testing;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's API server on this machine, one for the whole test sandbox: RetrofitClient reads its
 * base URL (Hawk "domain") once, so every test that posts through it uses this server's domain().
 * It answers every request with an empty encrypted response and keeps what it receives.
 */
public class ApiServer {
  private static MockWebServer server;

  public static synchronized MockWebServer get() throws IOException {
    if (server == null) {
      server = new MockWebServer();
      server.setDispatcher(new Dispatcher() {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
          return new MockResponse().setBody("{\"data\":{}}");
        }
      });
      server.start();
    }
    return server;
  }

  /** The domain JS saves for the app, with no trailing slash. */
  public static String domain() throws IOException {
    return "http://" + get().getHostName() + ":" + get().getPort();
  }

  /** The next request the server got, or null after the timeout; drop() forgets earlier ones. */
  public static RecordedRequest take() throws InterruptedException, IOException {
    return get().takeRequest(10, TimeUnit.SECONDS);
  }

  public static void drop() throws InterruptedException, IOException {
    while (get().takeRequest(0, TimeUnit.MILLISECONDS) != null) {
    }
  }
}
