/*
 * Runs ExampleActivity as a JUnit test under Robolectric against a local AdServer, passing the
 * server's URL as the "adServer" extra that the activity reads. The test asserts nothing: it only
 * pumps the main looper long enough for the callbacks to print, then stops the server.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import adserver.AdServer;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the ad server stand-in and runs ExampleActivity under Robolectric, its host here. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
  @Test
  public void run() throws Exception {
    AdServer server = new AdServer(0, Paths.get("stubs/server/placements.properties"));
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
        .putExtra("adServer", server.url());
    Robolectric.buildActivity(ExampleActivity.class, intent).setup();
    // The callbacks arrive on the main looper.
    for (int i = 0; i < 300; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    server.stop();
  }
}
