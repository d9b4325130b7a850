/*
 * A Robolectric test of a download started from the dialog's web view and tracked by
 * DownloadTracker. The web view's DownloadListener enqueues a request with DownloadManager, and
 * DownloadTracker.downloads maps the URL to a UrlProjection holding its request id. After one
 * request is marked successful and another removed, an ACTION_DOWNLOAD_COMPLETE broadcast must
 * update the first projection, drop the second entry and leave closed every cursor the manager
 * handed out, which CursorKeepingDownloadManager records.
 */
package com.lanvovia.sdk.e.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.lanvovia.sdk.R;
import com.lanvovia.sdk.TestSdk;
import com.lanvovia.sdk.e.dialog.WebDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadTrackerTest.CursorKeepingDownloadManager.class)
public class DownloadTrackerTest {
  /** Keeps each cursor that DownloadManager hands out, to see that all get closed. */
  @Implements(DownloadManager.class)
  public static class CursorKeepingDownloadManager extends ShadowDownloadManager {
    /**
     * Static, so it keeps the cursors of every query made while the class is loaded.
     */
    static final List<Cursor> cursors = new ArrayList<>();

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
      Cursor cursor = super.query(query);
      cursors.add(cursor);
      return cursor;
    }
  }

  @Test
  public void pageDownloadIsEnqueuedAndUpdatedOnCompletion() throws Exception {
    TestSdk.init();
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    WebDialogFragment fragment =
        WebDialogFragment.open(activity.getSupportFragmentManager(), "https://pages.test/");
    shadowOf(Looper.getMainLooper()).idle();
    WebView webView = fragment.getView().findViewById(R.id.sdk_web_view);
    String url = "https://pages.test/files/game.apk";
    // Arguments are URL, user agent, content disposition (none), MIME type and length in bytes.
    shadowOf(webView).getDownloadListener().onDownloadStart(url, "agent", null,
        "application/vnd.android.package-archive", 1024);

    UrlProjection projection = DownloadTracker.downloads.get(url);
    DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    // Finding the request under the kept id shows the enqueue used this URL.
    DownloadManager.Request request = shadowOf(manager).getRequest(projection.requestId);
    assertEquals(url, shadowOf(request).getUri().toString());
    // The status that later queries of this request will report.
    shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
    String gone = "https://pages.test/files/gone.apk";
    shadowOf(webView).getDownloadListener().onDownloadStart(gone, "agent", null, null, 1);
    // Once removed, the request no longer turns up in a query, and the broadcast must drop its
    // entry.
    manager.remove(DownloadTracker.downloads.get(gone).requestId);
    activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    // Runs main-looper work, where broadcast receivers are called, before the checks.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(DownloadManager.STATUS_SUCCESSFUL, projection.status);
    // game.apk is the last path segment of the URL.
    assertEquals("game.apk", projection.fileName);
    assertFalse(DownloadTracker.downloads.containsKey(gone));
    // Checked first, so the loop below cannot pass with no cursors.
    assertFalse(CursorKeepingDownloadManager.cursors.isEmpty());
    for (Cursor cursor : CursorKeepingDownloadManager.cursors) {
      assertTrue(cursor.isClosed());
    }
  }
}
