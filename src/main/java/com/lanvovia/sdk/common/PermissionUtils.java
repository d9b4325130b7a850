/*
 * Checks runtime permission grants against the SDK's application context.
 */
package com.lanvovia.sdk.common;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    private static boolean needsRuntimePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 检查权限
     */
    static boolean hasPermissions(String... permissions) {
        // Below API 23 permissions are granted at install, so every check passes there; an empty
        // permission list also returns true.
        if (!needsRuntimePermission()) return true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(SdkConfig.getAppContext(), permission) == PackageManager.PERMISSION_DENIED)
                return false;
        }
        return true;
    }
}
