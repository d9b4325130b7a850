/*
 * Header map for one request, seeded with a User-Agent built from the http.agent system property
 * plus the SDK's own agent string when that is set; ApiClient sends a copy of it.
 */
package com.lanvovia.sdk.e.network;

import android.text.TextUtils;

import com.lanvovia.sdk.common.SdkConfig;

import java.util.HashMap;

public class RequestHeaders {

    private HashMap<String, String> headers;

    static RequestHeaders createDefault() {
        RequestHeaders headers = new RequestHeaders();
        headers.headers = new HashMap<>();
        String defUA = System.getProperty("http.agent");
        String sdkUserAgent = SdkConfig.getSdkInfo().userAgent;
        // E.g. http.agent Dalvik/2.1.0 with SDK agent sdk/1 gives Dalvik/2.1.0 sdk/1; with no SDK
        // agent, only the system value is used.
        headers.addHeader("User-Agent", TextUtils.isEmpty(sdkUserAgent) ? defUA : defUA + " " + sdkUserAgent);
        return headers;
    }

    public RequestHeaders addHeader(String key, String value) {
        // The map always exists here, so putParam fills it in place and its return value can be
        // ignored.
        HttpRequest.putParam(this.headers, key, value);
        return this;
    }

    HashMap<String, String> getHeaders() {
        return headers;
    }
}
