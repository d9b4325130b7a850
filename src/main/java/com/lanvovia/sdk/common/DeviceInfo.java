/*
 * Gathers device and network details for the SDK: subscriber ID, line number, a device identifier,
 * the Wi-Fi MAC and a coarse network class. The identifier getters cache their answer in static
 * fields, but they test the cache for a non-empty string. An empty result from a missing
 * permission, an absent service or a swallowed exception is therefore looked up again on the next
 * call. Telephony values are read only when PermissionUtils reports READ_PHONE_STATE granted.
 * getDeviceId chains three sources: the telephony ID, then the MAC address, then ANDROID_ID.
 */
package com.lanvovia.sdk.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import static android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT;
import static android.telephony.TelephonyManager.NETWORK_TYPE_CDMA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EDGE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B;
import static android.telephony.TelephonyManager.NETWORK_TYPE_GPRS;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_IDEN;
import static android.telephony.TelephonyManager.NETWORK_TYPE_LTE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_UMTS;

public class DeviceInfo {
    /**
     * Per-process caches; an empty or null value means not yet resolved.
     */
    private static String deviceId;
    private static String subscriberId;
    private static String phoneNumber;
    private static String macAddress;


    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSubscriberId() {
        if (!TextUtils.isEmpty(subscriberId)) return subscriberId;

        Context context = SdkConfig.getAppContext();
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String result = "";
        try {
            // The manager is also null on devices without a telephony service, leaving the result
            // empty.
            if (PermissionUtils.hasPermissions(Manifest.permission.READ_PHONE_STATE) && manager != null) {
                result = manager.getSubscriberId();
            }
        } catch (Throwable ignore) {
        }
        // A null from the system is stored as "" so callers never receive null.
        return subscriberId = (result != null ? result : "");
    }

    /**
     * Returns one of "NO NETWORK", "WIFI", "2G", "3G", "4G" or "MOBILE".
     */
    public static String getNetworkType() {
        Context context = SdkConfig.getAppContext();
        ConnectivityManager manager = (ConnectivityManager) context
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return "NO NETWORK";
        NetworkInfo active = manager.getActiveNetworkInfo();
        if (active == null || !active.isAvailable()) return "NO NETWORK";
        // Wi-Fi is checked before mobile, so the answer is "WIFI" when both are up; CONNECTING
        // counts the same as CONNECTED in both checks.
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi != null) {
            NetworkInfo.State state = wifi.getState();
            if (state != null) {
                if (state == NetworkInfo.State.CONNECTED ||
                        state == NetworkInfo.State.CONNECTING) {
                    return "WIFI";
                }
            }
        }
        NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobile != null) {
            NetworkInfo.State state = mobile.getState();
            if (state != null) {
                if (state == NetworkInfo.State.CONNECTED ||
                        state == NetworkInfo.State.CONNECTING) {
                    // For example NETWORK_TYPE_EDGE maps to "2G", NETWORK_TYPE_HSPAP to "3G" and
                    // NETWORK_TYPE_LTE to "4G".
                    switch (mobile.getSubtype()) {
                        case NETWORK_TYPE_GPRS:
                        case NETWORK_TYPE_EDGE:
                        case NETWORK_TYPE_CDMA:
                        case NETWORK_TYPE_1xRTT:
                        case NETWORK_TYPE_IDEN:
                            return "2G";
                        case NETWORK_TYPE_UMTS:
                        case NETWORK_TYPE_EVDO_0:
                        case NETWORK_TYPE_EVDO_A:
                        case NETWORK_TYPE_HSDPA:
                        case NETWORK_TYPE_HSUPA:
                        case NETWORK_TYPE_HSPA:
                        case NETWORK_TYPE_EVDO_B:
                        case NETWORK_TYPE_EHRPD:
                        case NETWORK_TYPE_HSPAP:
                            return "3G";
                        case NETWORK_TYPE_LTE:
                            return "4G";
                        default:
                            // Subtypes not listed above are classed by name: TD-SCDMA, WCDMA or
                            // CDMA2000, compared ignoring case, count as "3G"; any other name
                            // gives "MOBILE".
                            String name = mobile.getSubtypeName();
                            if (name.equalsIgnoreCase("TD-SCDMA") ||
                                    name.equalsIgnoreCase("WCDMA") ||
                                    name.equalsIgnoreCase("CDMA2000")) {
                                return "3G";
                            }
                            return "MOBILE";
                    }
                }
            }
        }
        // Reached when an active network exists but neither the Wi-Fi nor the mobile entry is
        // connected or connecting.
        return "NO NETWORK";
    }


    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneNumber() {
        if (!TextUtils.isEmpty(phoneNumber)) return phoneNumber;

        Context context = SdkConfig.getAppContext();
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String result = "";
        try {
            if (PermissionUtils.hasPermissions(Manifest.permission.READ_PHONE_STATE)
                    && manager != null) {
                result = manager.getLine1Number();
            }
        } catch (Throwable ignore) {
        }
        // Same caching rule as getSubscriberId: a null number is stored as "", and "" is fetched
        // again on the next call.
        return phoneNumber = (result != null ? result : "");
    }

    public static String getDeviceId() {
        // Only a non-empty identifier counts as cached, so a result of "" is resolved again each
        // time.
        if (!TextUtils.isEmpty(deviceId)) return deviceId;
        return deviceId = resolveDeviceId();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String resolveDeviceId() {
        Context context = SdkConfig.getAppContext();
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";
        try {
            if (PermissionUtils.hasPermissions(Manifest.permission.READ_PHONE_STATE) && manager != null) {
                deviceId = manager.getDeviceId();
            }
        } catch (Throwable ignore) {
        }
        // A telephony ID is kept when it is all digits and non-zero, or when it has other
        // characters but no "unknown"; "000000000000000" parses to 0 and falls through to the
        // fallbacks.
        if (!TextUtils.isEmpty(deviceId)) {
            if (deviceId.matches("[0-9]+")) {
                if (Long.parseLong(deviceId) != 0L) {
                    return deviceId;
                }
            } else if (!deviceId.contains("unknown")) {
                return deviceId;
            }
        }
        String result = getMacAddress();
        String androidId = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The concatenation turns a null ANDROID_ID into the text "null", so this method never
        // returns null.
        androidId = "" + androidId;

        // The MAC is used only when it is non-empty and not 02:00:00:00:00:00; otherwise
        // ANDROID_ID is returned.
        if (!TextUtils.isEmpty(result) && !"02:00:00:00:00:00".equals(result)) {
            String clearMac = result.replaceAll(":", "");
            // "00:00:00:00:00:00" becomes "000000000000", parses to 0 and gives way to ANDROID_ID;
            // a MAC containing hex letters fails the digit test and is returned unchanged.
            if (clearMac.matches("[0-9]+") && Long.parseLong(clearMac) == 0L) {
                return androidId;
            }
            return result;
        } else {
            return androidId;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress() {
        if (!TextUtils.isEmpty(macAddress)) return macAddress;

        Context context = SdkConfig.getAppContext();
        WifiManager manager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        String result = null;
        if (manager != null) {
            WifiInfo wifiInfo = manager.getConnectionInfo();
            if (wifiInfo != null) result = wifiInfo.getMacAddress();
        }
        return macAddress = (result == null ? "" : result);
    }

}
