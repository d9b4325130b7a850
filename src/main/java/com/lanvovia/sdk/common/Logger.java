/*
 * Writes SDK log lines under one tag and prefixes each with the current thread id and a short
 * caller name taken from the stack. init must run first to set the tag and the debuggable flag.
 * setLevel then sets the threshold that warn and info compare against. error always prints, and
 * debug depends only on debuggable.
 */
package com.lanvovia.sdk.common;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class Logger {
    private static String tag;
    private static int level;
    private static boolean debuggable;


    private static String format(String format, Object... args) {
        if (args != null) format = String.format(Locale.US, format, args);

        // Frame 0 is this method and frame 1 the public Logger method, so the scan starts at index
        // 2, the code that called Logger.
        StackTraceElement[] traces = new Throwable().fillInStackTrace().getStackTrace();

        String caller = "<unknown>";

        for (int i = 2; i < traces.length; i++) {
            Class<?> clazz = traces[i].getClass();

            if (!clazz.equals(Logger.class)) {
                caller = traces[i].getClassName();
                caller = caller.substring(caller.lastIndexOf('.') + 1);
                // "Outer$Inner" gives "Inner.method", while an anonymous "Outer$1" keeps
                // "Outer$1.method" because a bare number names nothing.
                String simpleName = caller.substring(caller.lastIndexOf('$') + 1);

                if (TextUtils.isDigitsOnly(simpleName))
                    caller += "." + traces[i].getMethodName();
                else
                    caller = simpleName + "." + traces[i].getMethodName();
                break;
            }
        }

        // Produces lines such as "[12] Inner.load: message".
        return String.format(Locale.US, "[%d] %s: %s", Thread.currentThread().getId(), caller, format);
    }

    private static void printLong(String message) {
        // Messages of 4000 characters or more go out as 4000-character pieces: length 9500 is
        // written as 0–4000, 4000–8000 and 8000–9500.
        int maxLogSize = 4000;
        int length = message.length();

        if (length < maxLogSize) {
            Log.e(tag, message);
            return;
        }

        for (int i = 0; i < length; i += maxLogSize) {
            int end = i + maxLogSize;
            if (length > end) {
                Log.e(tag, message.substring(i, end));
            } else {
                Log.e(tag, message.substring(i));
            }
        }
    }

    static void init(String name, String type) {
        tag = name.toUpperCase();
        // Debuggable when the system allows VERBOSE for this tag or the build type is "debug",
        // ignoring case.
        debuggable = Log.isLoggable(tag, Log.VERBOSE) || "debug".equalsIgnoreCase(type);
    }

    static void setLevel(boolean debug) {
        // With VERBOSE 2, DEBUG 3 and INFO 4, a debug build gives 3, otherwise debuggable gives 2
        // and plain mode 4; a lower level lets more messages through.
        level = debug ? Log.DEBUG : debuggable ? Log.VERBOSE : Log.INFO;
    }

    public static void warn(String format, Object... args) {
        // Passes when level is VERBOSE or DEBUG, but not in plain INFO mode, and the message is
        // written at error priority.
        if (Log.DEBUG >= level) Log.e(tag, format(format, args));
    }

    public static void info(String format, Object... args) {
        // Prints only while level is INFO or lower.
        if (Log.INFO >= level) Log.i(tag, format(format, args));
    }

    public static void error(String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public static void debug(String format, Object... args) {
        if (debuggable) printLong(format(format, args));
    }
}
