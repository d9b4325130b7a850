/*
 * Shortcuts for string and resource lookups on the SDK's application context; they throw a
 * NullPointerException if called before SdkConfig holds a context.
 */
package com.lanvovia.sdk.common;

import android.content.Context;
import android.content.res.Resources;

public class ContextHolder {
    private static Context context(){
        return SdkConfig.getAppContext();
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static Resources getResources() {
        return context().getResources();
    }
}
