/*
 * Routes a web page's file-input request to a system picker started from a WebDialogFragment, then
 * hands the picked file back to the page. On Lollipop and later the WebView calls
 * onShowFileChooser, which keeps the array callback; the openFileChooser overloads serve older
 * WebViews and keep the single-Uri callback. The host fragment must forward its activity results
 * to onActivityResult, which answers the pending callback once and clears it. Progress and
 * error-title handling come from ProgressWebChromeClient.
 */
package com.lanvovia.sdk.support.component.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Keep;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lanvovia.sdk.R;
import com.lanvovia.sdk.common.ToastUtils;
import com.lanvovia.sdk.e.dialog.WebDialogFragment;

/**
 * 文件选择器可以处理文件选择。
 */

@Keep
public class FileChooseWebChromeClient extends WebViewContainer.ProgressWebChromeClient {

    /**
     * Request codes tell the two picker paths apart in onActivityResult: 2 for the single-Uri
     * path, 100 for the array path.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 2;
    private final static int REQUEST_SELECT_FILE = 100;

    /**
     * At most one pending callback per path; each is set to null after it is answered so the page
     * never gets a second reply.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageArray;

    private final WebDialogFragment htmlFragment;


    public FileChooseWebChromeClient(WebDialogFragment fragment, WebViewContainer view) {
        super(view);
        this.htmlFragment = fragment;
    }

    //将选择结果回传给网页
    public void onActivityResult(int request, int resultCode, Intent data) {
        // The branch follows the running SDK level, not which callback is pending, so on Lollipop
        // and later a result with code 2 is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (request == REQUEST_SELECT_FILE) {
                if (uploadMessageArray == null) {
                    return;
                }
                // parseResult yields the picked Uris, or null when the picker was cancelled.
                uploadMessageArray.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                uploadMessageArray = null;
            }
        } else if (request == FILE_CHOOSER_RESULT_CODE) {
            if (null == uploadMessage) {
                return;
            }
            Uri result = null;
            // A cancelled pick or one with no intent sends null, telling the page nothing was
            // chosen.
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        //先取消上一次未完成的选择
        if (uploadMessageArray != null) {
            uploadMessageArray.onReceiveValue(null);
            uploadMessageArray = null;
        }
        uploadMessageArray = filePathCallback;
        // Builds the picker intent from the accept types the page declared.
        Intent intent = fileChooserParams.createIntent();
        try {
            htmlFragment.startActivityForResult(intent, REQUEST_SELECT_FILE);
        } catch (ActivityNotFoundException e) {
            // Returning false tells the WebView this client will not answer the callback, so the
            // stored reference is dropped first.
            uploadMessageArray = null;
            ToastUtils.show(R.string.m4399_webview_show_file_chooser_failed);
            return false;
        }

        return true;
    }

    /**
     * Stores the single-Uri callback and opens an image-only picker; its result comes back with
     * code 2.
     */
    @SuppressWarnings("unused")
    protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
        uploadMessage = uploadMsg;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        htmlFragment.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Same flow as the one-argument form: the page's accept type and capture hint do not change
     * the image-only picker.
     */
    @SuppressWarnings({"UnusedParameters", "unused"})
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMessage = uploadMsg;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        htmlFragment.startActivityForResult(Intent.createChooser(i, "File Browser"), FILE_CHOOSER_RESULT_CODE);
    }
}
