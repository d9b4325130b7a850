/*
 * Robolectric tests of WebDialogFragment shown over a plain FragmentActivity. setUp opens the
 * dialog on URL, runs the main looper so the fragment has a view, and keeps its web view and the
 * WebChromeClient set on it. Each test calls that client as the page engine would and checks what
 * the fragment does: the progress bar, the closing on an error title, a picked file handed back to
 * the page through the activity's result, and a toast when no activity can pick a file.
 */
package com.lanvovia.sdk.e.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lanvovia.sdk.R;
import com.lanvovia.sdk.TestSdk;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebDialogFragmentTest.ShadowParams.class)
public class WebDialogFragmentTest {
  static final String URL = "https://pages.test/offer.html";
  private FragmentActivity activity;
  private WebDialogFragment fragment;
  private WebView webView;
  /**
   * The client the fragment installed on the web view; tests call its callbacks directly, since
   * Robolectric's WebView renders no page.
   */
  private WebChromeClient chrome;

  @Before
  public void setUp() throws Exception {
    TestSdk.init();
    activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    fragment = WebDialogFragment.open(activity.getSupportFragmentManager(), URL);
    // Runs the work queued on the main looper, such as a committed fragment transaction, so that
    // getView below is not null.
    shadowOf(Looper.getMainLooper()).idle();
    webView = fragment.getView().findViewById(R.id.sdk_web_view);
    chrome = shadowOf(webView).getWebChromeClient();
  }

  @Test
  public void opensTheUrlAndHidesTheBarAtFullProgress() {
    assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
    View bar = fragment.getView().findViewById(R.id.m4399_smooth_progress_bar);
    // At 40 percent the bar must still show after two seconds of looper time, so any delayed work
    // it posts has had its chance to run; the same wait at 100 must leave it gone.
    chrome.onProgressChanged(webView, 40);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertEquals(View.VISIBLE, bar.getVisibility());
    chrome.onProgressChanged(webView, 100);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertEquals(View.GONE, bar.getVisibility());
  }

  @Test
  public void errorTitleBlanksThePageAndClosesTheDialog() {
    // An ordinary title must leave the dialog open; only the 404 title below must close it.
    chrome.onReceivedTitle(webView, "Welcome");
    assertTrue(fragment.isAdded());
    chrome.onReceivedTitle(webView, "HTTP 404 Not Found");
    // Idles so any work the title posted, such as removing the fragment, has run before the
    // checks.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
    assertFalse(fragment.isAdded());
    assertTrue(shadowOf(webView).wasDestroyCalled());
  }

  /** Robolectric has no WebView provider to parse a chooser's result: this does as the platform. */
  @Implements(WebChromeClient.FileChooserParams.class)
  public static class ShadowParams {
    @Implementation
    protected static Uri[] parseResult(int resultCode, Intent data) {
      // OK with an intent gives a one-element array of its data Uri, which may itself be null; a
      // cancel, or OK with no intent, gives null.
      return resultCode == Activity.RESULT_OK && data != null ? new Uri[] {data.getData()} : null;
    }
  }

  /**
   * A minimal FileChooserParams for one image; createIntent gives the ACTION_GET_CONTENT intent
   * the test expects to see started.
   */
  static class Params extends WebChromeClient.FileChooserParams {
    @Override public int getMode() { return MODE_OPEN; }
    @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
    @Override public boolean isCaptureEnabled() { return false; }
    @Override public CharSequence getTitle() { return null; }
    @Override public String getFilenameHint() { return null; }
    @Override public Intent createIntent() {
      return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }
  }

  @Test
  public void chosenFileReachesThePageThroughTheFragment() {
    AtomicReference<Uri[]> chosen = new AtomicReference<>();
    ValueCallback<Uri[]> callback = chosen::set;
    // True means the client took the request and will call the callback later.
    assertTrue(chrome.onShowFileChooser(webView, callback, new Params()));
    Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_GET_CONTENT, started.getAction());
    Uri file = Uri.parse("content://files/7");
    // Delivers the picker's result to the activity, which must pass it on to the fragment for the
    // callback to get the file.
    shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().setData(file));
    assertArrayEquals(new Uri[] {file}, chosen.get());
  }

  @Test
  public void noFilePickerShowsTheToast() {
    // With activity checks on, Robolectric throws ActivityNotFoundException for an intent nothing
    // resolves, so starting the picker fails and the client must decline and show the toast.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    assertFalse(chrome.onShowFileChooser(webView, uris -> { }, new Params()));
    assertEquals(activity.getString(R.string.m4399_webview_show_file_chooser_failed),
        ShadowToast.getTextOfLatestToast());
  }
}
