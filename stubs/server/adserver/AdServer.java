// Stand-in for the SDK's ad server, an ad service that can't be had here: a small HTTP server on
// loopback. It answers a placement's settings from placements.properties beside it, an unknown id
// with code 404 and a message, and keeps and prints the event reports that it is sent.
// Start it from the project's root: java stubs/server/adserver/AdServer.java [port]
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {
  /** The bodies of the reports received, in order. */
  public final List<String> reports = new CopyOnWriteArrayList<>();
  private final Properties placements = new Properties();
  private final HttpServer server;

  public AdServer(int port, Path data) throws IOException {
    try (Reader reader = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
      placements.load(reader);
    }
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/ad/placement", this::placement);
    server.createContext("/ad/report", this::report);
    server.start();
  }

  /** The address to set as SdkInfo.adServer. */
  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/ad";
  }

  public void stop() {
    server.stop(0);
  }

  private void placement(HttpExchange exchange) throws IOException {
    String query = exchange.getRequestURI().getRawQuery();
    String id = "";
    for (String pair : query == null ? new String[0] : query.split("&")) {
      if (pair.startsWith("placementId=")) {
        id = URLDecoder.decode(pair.substring("placementId=".length()), "UTF-8");
      }
    }
    StringBuilder fields = new StringBuilder();
    for (String name : placements.stringPropertyNames()) {
      if (name.startsWith(id + ".")) {
        fields.append(fields.length() == 0 ? "" : ",")
            .append(quote(name.substring(id.length() + 1))).append(':')
            .append(quote(placements.getProperty(name)));
      }
    }
    answer(exchange, fields.length() == 0
        ? "{\"code\":404,\"message\":" + quote("No placement " + id) + "}"
        : "{\"code\":0,\"message\":\"success\",\"result\":{" + fields + "}}");
  }

  private void report(HttpExchange exchange) throws IOException {
    byte[] body = exchange.getRequestBody().readAllBytes();
    String report = URLDecoder.decode(new String(body, StandardCharsets.UTF_8), "UTF-8");
    reports.add(report);
    System.out.println("[ad server] report " + report);
    answer(exchange, "{\"code\":0,\"message\":\"success\"}");
  }

  private static String quote(String text) {
    return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
  }

  private static void answer(HttpExchange exchange, String json) throws IOException {
    byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(200, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
    AdServer server = new AdServer(port, Paths.get("stubs/server/placements.properties"));
    System.out.println("Ad server stand-in at " + server.url());
  }
}
