/*
 * Shows a web page inside a dialog. open() stores the URL in the fragment arguments and shows the
 * fragment. onCreateView builds a WebViewContainer and wires in a file-chooser chrome client, a
 * web view client, a DownloadTracker for downloads and this fragment as error listener, then loads
 * the URL. File-chooser results come back through onActivityResult to the chrome client. An error
 * title reported for the page closes the dialog.
 */
package com.lanvovia.sdk.e.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvovia.sdk.e.download.DownloadTracker;
import com.lanvovia.sdk.support.component.webview.BaseWebViewClient;
import com.lanvovia.sdk.support.component.webview.FileChooseWebChromeClient;
import com.lanvovia.sdk.support.component.webview.WebErrorListener;
import com.lanvovia.sdk.support.component.webview.WebViewContainer;

public class WebDialogFragment extends BaseDialogFragment implements WebErrorListener {
    private static final String KEY_URL = "url";

    private FileChooseWebChromeClient chromeClient;

    /**
     * Opens the dialog showing the given url.
     */
    public static WebDialogFragment open(FragmentManager manager, String url) {
        WebDialogFragment fragment = new WebDialogFragment();
        Bundle args = new Bundle();
        // Keeping the URL in the arguments lets the fragment rebuild its view after it is
        // recreated.
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        fragment.show(manager, WebDialogFragment.class.getSimpleName());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The container destroys itself when the dialog's view leaves the window.
        WebViewContainer container = new WebViewContainer(inflater.getContext());
        // Kept in a field so onActivityResult can forward chooser results to it.
        chromeClient = new FileChooseWebChromeClient(this, container);
        container.setWebChromeClient(chromeClient);
        container.setWebViewClient(new BaseWebViewClient());
        container.setDownloader(new DownloadTracker());
        container.setErrorListener(this);
        container.loadUrl(getArguments().getString(KEY_URL));
        return container;
    }

    /**
     * The file chooser's result goes back to the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        chromeClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onErrorTitle(String url, String title) {
        // Dismisses even if the host has already saved its state, since the error callback can
        // arrive after that point.
        dismissAllowingStateLoss();
    }
}
