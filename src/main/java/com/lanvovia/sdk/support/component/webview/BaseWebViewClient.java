/*
 * Base client; WebViewContainer.destroy calls its empty release hook.
 */
package com.lanvovia.sdk.support.component.webview;

import android.webkit.WebViewClient;

public class BaseWebViewClient extends WebViewClient{

    void release() {
    }
}
