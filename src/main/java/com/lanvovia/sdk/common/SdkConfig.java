/*
 * Holds the SDK's process-wide setup in static fields: the application context, the SdkInfo
 * options and the user info. The expected order is initLogger, then constructing an SdkInfo, whose
 * constructor stores the context, then init. init starts the network, download, main-thread and
 * optional crash components with that context. Getters read the statics directly, so calls made
 * before these steps see null.
 */
package com.lanvovia.sdk.common;

import android.content.Context;
import android.text.TextUtils;

import com.lanvovia.sdk.e.crash.CrashHandler;
import com.lanvovia.sdk.e.download.DownloadTracker;
import com.lanvovia.sdk.file.FileUtils;
import com.lanvovia.sdk.e.network.NetworkManager;

import java.io.File;

/**
 * 用于: 配置
 *
 */

public class SdkConfig {
    private static SdkInfo sdkInfo;
    /**
     * Assigned only in the SdkInfo constructor.
     */
    private static Context appContext;
    private static UserInfo userInfo;

    public static Context getAppContext() {
        return appContext;
    }

    public static void initLogger(String sdkName, String sdkBuildType) {
        Logger.init(sdkName, sdkBuildType);
    }

    public static void init(SdkInfo baseInfo) {
        // Runs before setLevel, so whether this prints depends only on the debuggable flag set by
        // initLogger.
        Logger.debug("%s, %s", baseInfo, getUserInfo());

        sdkInfo = baseInfo;

        Logger.setLevel(baseInfo.debuggable);

        // These components receive the context that the SdkInfo constructor stored, not one taken
        // from baseInfo.
        NetworkManager.init(appContext);
        DownloadTracker.register(appContext);
        MainHandler.init(appContext);

        if (baseInfo.uploadCrash) {
            CrashHandler.install();
        }
    }

    public static boolean isDebug() {
        // Needs init to have run, since sdkInfo is null until then.
        return "debug".equalsIgnoreCase(sdkInfo.sdkBuildType);
    }

    public static SdkInfo getSdkInfo() {
        return sdkInfo;
    }

    public static UserInfo getUserInfo() {
        // Returns a fresh empty UserInfo whenever none is stored, so callers never get null, but
        // changes made to that copy are not kept here.
        return userInfo == null ?
                new UserInfo() : userInfo;
    }

    public static class SdkInfo {
        public String appId;
        public String authority = "";
        public String sdkName;
        public String sdkVersion;
        public String sdkBuildType;
        public String userAgent;
        public String sdkChannel;
        /**
         * The ad server that placements are fetched from and events reported to.
         */
        public String adServer = "https://report.example/ad";
        /**
         * Resolved lazily by getMainDir.
         */
        private String mainDir;
        public boolean uploadCrash = false;
        public boolean ignoreSslError = true;
        public boolean debuggable;


        /**
         * Building options also sets the global context, so the most recently constructed SdkInfo
         * decides which context every helper uses.
         */
        public SdkInfo(Context context) {
            SdkConfig.appContext = context;
        }

        public SdkInfo setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public String getMainDir() {
            // Prefers app-specific external storage and falls back to internal storage when it is
            // unavailable. The path is cached only when the sdkName subfolder is created;
            // otherwise null is returned and the next call tries again.
            if (TextUtils.isEmpty(mainDir)) {
                File root = appContext.getExternalFilesDir(null);
                if (root == null) {
                    root = appContext.getFilesDir();
                }
                if (FileUtils.createDirs(root, sdkName)) {
                    mainDir = root.getAbsolutePath() + File.separator + sdkName;
                }
            }
            return mainDir;
        }

        @Override
        public String toString() {
            return "Options{" +
                    "appContext=" + appContext +
                    ", appId='" + appId + '\'' +
                    ", authority='" + authority + '\'' +
                    ", sdkName='" + sdkName + '\'' +
                    ", sdkVersion='" + sdkVersion + '\'' +
                    ", sdkBuildType='" + sdkBuildType + '\'' +
                    ", mainDir='" + mainDir + '\'' +
                    ", userAgent='" + userAgent + '\'' +
                    ", adServer='" + adServer + '\'' +
                    ", uploadCrash=" + uploadCrash +
                    ", ignoreSslError=" + ignoreSslError +
                    ", debuggable=" + debuggable +
                    '}';
        }
    }

    public static class UserInfo {
        public String name = "";
        public String id = "";
        public String state = "";

        @Override
        public String toString() {
            return "She{" +
                    "name='" + name + '\'' +
                    ", id='" + id + '\'' +
                    ", state='" + state + '\'' +
                    '}';
        }
    }
}
