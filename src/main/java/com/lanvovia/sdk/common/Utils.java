/*
 * Helpers for formatting a timestamp and for checking that several strings are all non-empty.
 */
package com.lanvovia.sdk.common;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    /**
     * 时间格式化解析
     *
     * @param time 时间
     */
    public static String formatTime(long time, String pattern) {
        // A new formatter per call; time is epoch milliseconds, rendered in the default locale and
        // time zone.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(new Date(time));
    }

    public static boolean allNotEmpty(CharSequence... cs) {
        // A null array fails, but a call with no arguments passes an empty array and returns true.
        if (cs == null) {
            return false;
        }
        for (CharSequence c : cs) {
            if (TextUtils.isEmpty(c)) return false;
        }
        return true;
    }

}
