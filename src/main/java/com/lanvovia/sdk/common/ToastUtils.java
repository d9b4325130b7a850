/*
 * Shows a short toast for a string resource using the SDK's application context.
 */
package com.lanvovia.sdk.common;

import android.widget.Toast;

/**
 * Toast 的出现
 */

public class ToastUtils {
    public static void show(int id){
        Toast.makeText(SdkConfig.getAppContext(), id, Toast.LENGTH_SHORT).show();
    }
}
