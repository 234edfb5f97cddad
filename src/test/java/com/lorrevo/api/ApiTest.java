package com.lorrevo.api;

import static org.junit.Assert.assertEquals;

import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
  @Test
  public void encryptedObjectReachesTheServerAndDecrypts() throws Exception {
    Hawk.init(RuntimeEnvironment.getApplication()).build();
    Hawk.put("x-device-id", "device-42");
    List<String> received = new ArrayList<>();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/inbox/update", exchange -> {
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      exchange.getRequestBody().transferTo(body);
      try {
        String iv = AES256Util.Companion.decrypt(ConfigContent.Companion.getSERVER_KEY(), exchange.getRequestHeaders().getFirst("X-Content-IV"));
        received.add(exchange.getRequestHeaders().getFirst("X-Device-ID"));
        received.add(AES256Util.Companion.decrypt(ConfigContent.Companion.getSERVER_KEY(), body.toString(StandardCharsets.UTF_8), iv));
      } catch (Exception e) {
        received.add(e.toString());
      }
      byte[] reply = "{\"data\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, reply.length);
      exchange.getResponseBody().write(reply);
      exchange.close();
    });
    server.start();
    try {
      MtelApiService service = new Retrofit.Builder()
          .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
          .client(new OkHttpClient.Builder().addInterceptor(new HeaderInterceptor()).build())
          .addConverterFactory(GsonConverterFactory.create())
          .build().create(MtelApiService.class);
      EncryptedObject object = new EncryptedObject();
      object.addParam("inboxType", "promo");
      object.addParam("status", 1);
      assertEquals("ok", service.postInboxUpdate(object.getEncryptedIV(), object.getEncryptedRequestBody()).execute().body().getData());
      assertEquals("device-42", received.get(0));
      JSONObject json = new JSONObject(received.get(1));
      assertEquals("promo", json.getString("inboxType"));
      assertEquals(1, json.getInt("status"));
    } finally {
      server.stop(0);
    }
  }
}
