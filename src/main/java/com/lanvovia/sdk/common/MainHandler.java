/*
 * Runs work on the main thread through a Handler bound to the main looper of the context passed to
 * init, which SdkConfig.init supplies.
 */
package com.lanvovia.sdk.common;

import android.content.Context;
import android.os.Handler;

public class MainHandler {

    private static Handler handler;

    /**
     * 初始化
     */
    static void init(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    /**
     * 主线程执行
     */
    public static boolean post(Runnable runnable) {
        if (null != handler) {
            return handler.post(runnable);
        }
        // Before init there is no handler, so the runnable is dropped and false is returned.
        return false;
    }
}
