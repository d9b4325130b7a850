/*
 * Told the address and title of a page whose title marks an error.
 */
package com.lanvovia.sdk.support.component.webview;

public interface WebErrorListener {
    void onErrorTitle(String url, String title);
}
