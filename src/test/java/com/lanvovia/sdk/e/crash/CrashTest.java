/*
 * Tests the crash handler and the crash uploader. The first test installs a recording default
 * handler, configures SdkConfig again with uploadCrash on, and passes the handler that is now the
 * default one exception thrown inside SDK code and one from another package. Both must reach the
 * earlier handler in order, but only the SDK exception is written to a numbered .crash file. The
 * second test runs CrashUploadTask against a local HttpServer and checks that only files answered
 * with 200 are deleted.
 */
package com.lanvovia.sdk.e.crash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvovia.sdk.TestSdk;
import com.lanvovia.sdk.common.SdkConfig;
import com.lanvovia.sdk.file.FileUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashTest {
  /**
   * Saved so that tearDown can restore it after the SDK and this test have replaced the default
   * handler.
   */
  private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

  @After
  public void tearDown() {
    Thread.setDefaultUncaughtExceptionHandler(original);
  }

  @Test
  public void ownCrashesAreRecordedAndEveryCrashReachesThePreviousHandler() throws Exception {
    List<Throwable> chained = new ArrayList<>();
    // Must be set before SdkConfig.init, which makes the then-current handler the one every crash
    // is passed on to.
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> chained.add(e));
    SdkConfig.SdkInfo info = TestSdk.init();
    info.uploadCrash = true;
    SdkConfig.init(info);
    File dir = new File(info.getMainDir(), "crash");
    Throwable own = null;
    try {
      // joinPath(null) throws from inside com.lanvovia.sdk.file, which gives a stack trace that
      // starts in SDK code.
      FileUtils.joinPath(null);
    } catch (NullPointerException e) {
      own = e;
    }
    Throwable foreign = new IllegalStateException("elsewhere");
    // A single frame in app.Main leaves no SDK frame in the trace, so this exception is passed on
    // but not recorded.
    foreign.setStackTrace(new StackTraceElement[] {new StackTraceElement("app.Main", "run", "Main.java", 1)});
    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), own);
    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), foreign);

    assertArrayEquals(new Throwable[] {own, foreign}, chained.toArray());
    File[] files = dir.listFiles();
    // Exactly one file, because only the SDK exception is written.
    assertEquals(1, files.length);
    assertTrue(files[0].getName().matches("\\d+\\.crash"));
    String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
    for (String line : new String[] {"device_plateform_type=Android", "app_pkg_name=com.lanvovia.sdk",
        "sdk_name=lanvovia", "user_id=", "error_time=20", "error_msg=java.lang.NullPointerException"}) {
      // Each field must start a line; only the leading digits of error_time are checked, and
      // nothing after user_id=.
      assertTrue(line, text.contains("\n" + line));
    }
    assertTrue(text.contains("at com.lanvovia.sdk.file.FileUtils.joinPath"));
  }

  @Test
  public void uploadDeletesOnlyFilesAnswered200() throws Exception {
    TestSdk.init();
    List<String> bodies = new ArrayList<>();
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", exchange -> {
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      bodies.add(body);
      // The body "keep" is answered 500 and every other body 200; the length 2 matches the "ok"
      // that follows.
      exchange.sendResponseHeaders(body.equals("keep") ? 500 : 200, 2);
      exchange.getResponseBody().write("ok".getBytes(StandardCharsets.UTF_8));
      exchange.close();
    });
    server.start();
    String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
    File dir = Files.createTempDirectory("crash").toFile();
    File sent = new File(dir, "1.crash");
    File kept = new File(dir, "2.crash");
    File other = new File(dir, "3.txt");
    Files.write(sent.toPath(), "sent".getBytes(StandardCharsets.UTF_8));
    Files.write(kept.toPath(), "keep".getBytes(StandardCharsets.UTF_8));
    Files.write(other.toPath(), "other".getBytes(StandardCharsets.UTF_8));

    // With Runnable::run as the executor, the background work runs on the test thread; idle then
    // delivers the main-looper part.
    new CrashUploadTask().executeOnExecutor(Runnable::run, dir.getPath(), url);
    shadowOf(Looper.getMainLooper()).idle();
    // Only the two .crash files are sent; 3.txt is skipped.
    assertEquals(2, bodies.size());
    assertTrue(bodies.contains("sent") && bodies.contains("keep"));
    assertFalse(sent.exists());
    assertTrue(kept.exists() && other.exists());

    server.stop(0);
    // With the server stopped, the upload fails and the kept file stays for a later attempt.
    new CrashUploadTask().executeOnExecutor(Runnable::run, dir.getPath(), url);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(kept.exists());
  }
}
