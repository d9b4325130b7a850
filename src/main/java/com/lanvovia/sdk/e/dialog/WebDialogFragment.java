package com.lanvovia.sdk.e.dialog;

import com.lanvovia.sdk.support.component.webview.WebErrorListener;

/**
 * Dialog fragment that also receives web error callbacks through WebErrorListener.
 */
public class WebDialogFragment extends BaseDialogFragment implements WebErrorListener {
}
