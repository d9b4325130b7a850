/*
 * Reads the host app's package metadata through the PackageManager of the context stored in
 * SdkConfig. The version getters look up the app's own package and log any failure. They then
 * return -1 or an empty string instead of throwing.
 */
package com.lanvovia.sdk.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfo {
    private static PackageInfo currentPackageInfo() {
        Context context = SdkConfig.getAppContext();
        String packageName = context.getPackageName();
        return getPackageInfo(packageName);
    }

    public static PackageInfo getPackageInfo(String packageName) {
        try {
            Context context = SdkConfig.getAppContext();
            PackageManager pm = context.getPackageManager();
            // Flag 0 asks for the basic package record only; an unknown package name is logged and
            // yields null.
            return pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("Package '%s' not found, %s", packageName, e.getMessage());
        }
        return null;
    }

    public static long getVersionCode() {
        try {
            PackageInfo pi = currentPackageInfo();
            // A null context makes currentPackageInfo throw, which the catch below turns into -1,
            // as it does for a null PackageInfo; the int versionCode is widened to long.
            if (pi != null) return pi.versionCode;
        } catch (Exception e) {
            Logger.error("Get app version failed: %s", e.getMessage());
        }
        return -1;
    }

    public static String getVersionName() {
        try {
            PackageInfo pi = currentPackageInfo();
            if (pi != null) return pi.versionName;
        } catch (Exception e) {
            Logger.error("Get app version failed: %s", e.getMessage());
        }
        return "";
    }

}
