/*
 * Records uncaught exceptions whose stack trace mentions this SDK's package, writing each one as a
 * key=value text file in a crash folder under the SDK main directory. After recording, it passes
 * the exception to the previous default handler if there was one. install() creates the folder and
 * puts this handler in front of the previous default handler. When debug mode is off, install()
 * also starts CrashUploadTask to send and delete files left from earlier runs. Each file is named
 * by the crash time in milliseconds plus a .crash suffix, which is the suffix the upload task
 * filters on.
 */
package com.lanvovia.sdk.e.crash;

import android.os.AsyncTask;
import android.os.Build;

import com.lanvovia.sdk.common.AppInfo;
import com.lanvovia.sdk.common.DeviceInfo;
import com.lanvovia.sdk.common.Logger;
import com.lanvovia.sdk.common.ParamMap;
import com.lanvovia.sdk.common.SdkConfig;
import com.lanvovia.sdk.common.Utils;
import com.lanvovia.sdk.file.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;

/**
 * 运行时异常捕获与上报
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Folder holding the .crash files, fixed when install() runs.
     */
    private final String crashDir;
    /**
     * Default handler captured at install time; it may be null, and then the crash is only
     * recorded.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler(String crashDir, Thread.UncaughtExceptionHandler defaultHandler) {
        this.crashDir = crashDir;
        this.defaultHandler = defaultHandler;
    }

    /**
     * Example: timestamp 1234567 gives crashDir/1234567.crash. Two crashes in the same millisecond
     * share a name, and the second write replaces the first because the writer does not append.
     */
    private String crashFilePath(long timestamp) {
        return crashDir + File.separator + timestamp + ".crash";
    }

    private String stackTraceToString(Throwable throwable) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            PrintStream printStream = new PrintStream(baos);

            // Prints the whole trace, causes included, into memory, so the package check and the
            // error_msg field see the same text.
            throwable.printStackTrace(printStream);
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                Logger.warn("Close stream failed: %s", e.getMessage());
            }
        }
        // A ByteArrayOutputStream keeps its bytes after close, so reading them here still works;
        // decoding uses the platform default charset.
        return baos.toString();
    }

    public static void install() {
        String crashDir = SdkConfig.getSdkInfo().getMainDir() + File.separator + "crash";
        // If the crash folder cannot be created, install does nothing: neither recording nor
        // uploading is set up.
        if (FileUtils.ensureDir(crashDir)) {
            // The current default handler is read before it is replaced, so the chain to it is
            // kept.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
                crashDir,
                Thread.getDefaultUncaughtExceptionHandler()
            ));
            // Files from earlier crashes are only uploaded when debug mode is off; in debug builds
            // they stay on disk.
            if (!SdkConfig.isDebug()) {
                //upload
                new CrashUploadTask().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    crashDir,
                    "https://report.example/openapiv2/report-index.html"
                );
            }
        }
    }

    /**
     * 是不是自己的异常
     *
     * @param trace stack trace
     * @return 是不是自己的异常
     */
    private boolean isOwnCrash(String trace) {
        // Only traces that contain this SDK's package, com.lanvovia.sdk, are recorded, and only if
        // the directory still exists or can be created again.
        return trace.contains("com.lanvovia.sdk") && FileUtils.ensureDir(crashDir);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The trace is built first because the package check needs it; a crash outside the SDK
        // skips the file step and goes straight to the previous handler.
        String trace = stackTraceToString(e);
        if (isOwnCrash(trace)) {
            try {
                long millis = System.currentTimeMillis();
                String dateTime = Utils.formatTime(millis, "yyyy-MM-dd HH:mm:ss");
                SdkConfig.UserInfo user = SdkConfig.getUserInfo();
                SdkConfig.SdkInfo sdk = SdkConfig.getSdkInfo();
                ParamMap<String, Object> map = new ParamMap<>();
                map.add("device_id", DeviceInfo.getDeviceId());
                map.add("device_model", Build.MODEL);
                map.add("device_model_version", Build.VERSION.RELEASE);
                map.add("device_sim_imsi", DeviceInfo.getSubscriberId());
                map.add("device_phone", DeviceInfo.getPhoneNumber());
                map.add("device_plateform_type", "Android");
                map.add("device_network_type", DeviceInfo.getNetworkType());

                map.add("app_game_key", sdk.appId);
                map.add("app_pkg_name", SdkConfig.getAppContext().getPackageName());
                // Version name and code joined by a plus, e.g. 2.1 and 21 give 2.1+21.
                map.add("app_version", AppInfo.getVersionName() + "+" + AppInfo.getVersionCode());
                map.add("sdk_name", sdk.sdkName);
                map.add("sdk_version", sdk.sdkVersion);
                map.add("user_name", user.name);
                map.add("user_id", user.id);
                map.add("user_state", user.state);
                map.add("error_time", dateTime);
                map.add("error_msg", trace);

                //写入到文件
                FileWriter writer = new FileWriter(crashFilePath(millis), false);
                // Each entry becomes key=value on its own line; the multi-line trace in error_msg
                // keeps its own line breaks.
                writer.write(map.join("%s=%s", "\n"));
                writer.close();
            } catch (IOException ex) {
                // A failed write is only logged; the crash still reaches the previous handler
                // below.
                ex.printStackTrace();
                Logger.warn("Write trace message failed, %s", ex.getMessage());
            }

        }

        // Runs whether or not the crash was recorded, so how the process ends is left to the
        // previous handler.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }


}
