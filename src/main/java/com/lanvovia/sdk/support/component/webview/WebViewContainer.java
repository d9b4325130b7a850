/*
 * Hosts a WebView inflated together with a SmoothProgressBar and wires clients into it. loadUrl
 * records the address, which ProgressWebChromeClient reports when a page title matches one of the
 * error titles from resources; its progress callback drives the bar found by id inside this
 * container. destroy swaps both clients for plain ones, calls release on the stored
 * BaseWebViewClient and destroys the WebView; it runs on its own when the container leaves its
 * window. Because destroy uses the stored client, setWebViewClient must be called before the view
 * is detached.
 */
package com.lanvovia.sdk.support.component.webview;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.lanvovia.sdk.R;
import com.lanvovia.sdk.common.ContextHolder;
import com.lanvovia.sdk.common.Logger;
import com.lanvovia.sdk.e.download.DownloadTracker;
import com.lanvovia.sdk.support.component.progress.SmoothProgressBar;

/**
 * 放置一个WebView的容器。
 */

public class WebViewContainer extends RelativeLayout {

    private WebView webView;
    private BaseWebViewClient webViewClient;

    /**
     * Holds only the address last passed to loadUrl, not redirects, and is read by
     * ProgressWebChromeClient for error reports.
     */
    String url;

    WebErrorListener errorListener;


    public void destroy() {
        // Plain clients take over so callbacks arriving during teardown no longer reach the custom
        // ones.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webViewClient.release();
        webView.destroy();
    }

    public String getUserAgent() {
        return webView.getSettings().getUserAgentString();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the container from its window destroys the WebView, so the same container
        // cannot be shown again afterwards.
        destroy();
    }

    @SuppressWarnings("unused")
    public static class ProgressWebChromeClient extends WebChromeClient {

        /**
         * Loaded from resources on the first title and reused afterwards.
         */
        private String[] mErrorTitle;

        private final WebViewContainer mContainer;

        public ProgressWebChromeClient(WebViewContainer container) {
            this.mContainer = container;
        }

        private String[] errorTitles() {
            if (mErrorTitle == null) {
                mErrorTitle = ContextHolder.getResources().getStringArray(R.array.m4399_webview_error_titles);
            }

            return mErrorTitle;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Looks the bar up on every progress event; passing true hides it when WebView
            // progress reaches the bar's maximum.
            SmoothProgressBar progressBar = mContainer.findViewById(R.id.m4399_smooth_progress_bar);
            progressBar.changeProgress(newProgress, true);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            Logger.debug("onReceivedTitle: %s, %s", title, mContainer.url);

            WebErrorListener listener = mContainer.errorListener;
            // Without a listener or a title no matching is done.
            if (listener != null && title != null) {
                String[] errorTitles = errorTitles();
                // Substring test against every entry with no early exit, so a title containing two
                // error strings reports and blanks the page twice.
                for (String errorTitle : errorTitles) {
                    if (title.contains(errorTitle)) {
                        listener.onErrorTitle(mContainer.url, title);
                        webView.loadUrl("about:blank");
                    }
                }
            }
        }
    }

    /**
     * The tracker is passed straight to the WebView as its download listener.
     */
    public void setDownloader(final DownloadTracker downloader) {
        webView.setDownloadListener(downloader);
    }

    public void setWebChromeClient(WebChromeClient chromeClient) {
        webView.setWebChromeClient(chromeClient);
    }

    public void setWebViewClient(BaseWebViewClient webViewClient) {
        // Kept so destroy can call release on it.
        this.webViewClient = webViewClient;
        webView.setWebViewClient(webViewClient);
    }

    /**
     * Builds the WebView and the progress bar from the container layout.
     */
    public WebViewContainer(Context context) {
        super(context);
        inflate(context, R.layout.sdk_web_view_container, this);
        // The inflated layout must contain this WebView id, and the progress bar id used by
        // ProgressWebChromeClient.
        webView = findViewById(R.id.sdk_web_view);
    }

    public void loadUrl(String url) {
        // Stored before loading so title callbacks for this page already see the new address.
        this.url = url;
        webView.loadUrl(url);
    }

    public void setErrorListener(WebErrorListener errorListener) {
        this.errorListener = errorListener;
    }
}
