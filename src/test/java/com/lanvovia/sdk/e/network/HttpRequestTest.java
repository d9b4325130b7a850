/*
 * Robolectric tests of HttpRequest against a JDK HttpServer on loopback, whose one handler records
 * each request's method, URI, User-Agent and body in received and answers with reply. call runs a
 * request with Named as its JsonResultHandler and waits through TestSdk.await for the result
 * callback. The tests check how params and a raw body arrive, what a success carries, and the
 * codes for a failure reply, a body that is not JSON and a server that is gone.
 */
package com.lanvovia.sdk.e.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvovia.sdk.TestSdk;
import com.lanvovia.sdk.common.ApiResult;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
  private HttpServer server;
  private String url;
  private String reply;
  private String received;

  /** Succeeds on code 0 and keeps the data's name. */
  public static class Named implements JsonResultHandler {
    String name;

    /**
     * Both must hold, HTTP 200 and a JSON code of 0; a missing code reads as -1 and fails.
     */
    @Override public boolean checkSuccess(int statusCode, JSONObject json) {
      return statusCode == 200 && json.optInt("code", -1) == 0;
    }

    @Override public void handleData(JSONObject data) {
      name = data.optString("name");
    }
  }

  @Before
  public void setUp() throws Exception {
    TestSdk.init().userAgent = "lanvovia/1.0";
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", exchange -> {
      received = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
          + exchange.getRequestHeaders().getFirst("User-Agent") + " "
          + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      // reply is read at request time, so a test may change it between calls.
      byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    server.start();
    // Built from the port the system picked for port 0.
    url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    reply = "{\"code\":0,\"message\":\"ok\",\"result\":{\"name\":\"ada\"}}";
  }

  @After
  public void tearDown() {
    server.stop(0);
  }

  private ApiResult<Named> call(HttpRequest request) throws InterruptedException {
    AtomicReference<ApiResult<Named>> result = new AtomicReference<>();
    // The result comes back through the callback, possibly later, so the call waits for it.
    request.execute(Named.class, result::set);
    TestSdk.await(() -> result.get() != null);
    return result.get();
  }

  @Test
  public void requestsReachTheServerAsSentAndCarryTheHandlersData() throws Exception {
    ApiResult<Named> result = call(HttpRequest.get().setUrl(url).addQueryParam("q", "a b&c"));
    assertEquals("ada", result.getData().name);
    // Form encoding sends "a b&c" as a+b%26c; the User-Agent seen is "null lanvovia/1.0", the set
    // agent after a part that is null here; a GET has no body.
    assertEquals("GET /api?q=a+b%26c null lanvovia/1.0 ", received);

    call(HttpRequest.post().setUrl(url).addBodyParam("id", "7"));
    // Each body param goes as a form pair followed by &, giving id=7&.
    assertEquals("POST /api null lanvovia/1.0 id=7&", received);

    result = call(HttpRequest.post().setUrl(url).setBody("raw".getBytes(StandardCharsets.UTF_8)));
    assertEquals("POST /api null lanvovia/1.0 raw", received);
    assertEquals("ok", result.getMessage());
  }

  @Test
  public void failuresCarryTheirCodes() throws Exception {
    // The failure's text is under "msg" here; the result keeps its code and that text and has no
    // data.
    reply = "{\"code\":42,\"msg\":\"denied\"}";
    ApiResult<Named> result = call(HttpRequest.get().setUrl(url));
    assertEquals(42, result.getCode());
    assertEquals("denied", result.getMessage());
    assertEquals(null, result.getData());

    reply = "not json";
    assertEquals(185, call(HttpRequest.get().setUrl(url)).getCode());

    server.stop(0);
    // With the server stopped the connection fails, which gives 184.
    assertEquals(184, call(HttpRequest.get().setUrl(url)).getCode());
  }
}
