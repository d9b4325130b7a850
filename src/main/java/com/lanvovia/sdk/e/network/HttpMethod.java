/*
 * Pairs HttpRequest's two methods with Volley's Request.Method codes and a log label, and holds a
 * static helper that appends query params to a URL.
 */
package com.lanvovia.sdk.e.network;

import com.android.volley.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The request methods that HttpRequest offers, with Volley's method code and a label for logs.
 */
enum HttpMethod {
    GET(Request.Method.GET, "GET"),
    POST(Request.Method.POST, "POST");

    private final int code;
    final String label;

    HttpMethod(int code, String label) {
        this.code = code;
        this.label = label;
    }

    int getCode() {
        return code;
    }

    /**
     * Appends the URL-encoded query params to the url, after '&' when it already has a query.
     */
    static String buildUrl(String url, Map<String, String> queryParams) {
        // Null or empty params return url unchanged, with no '?' added.
        if (queryParams == null || queryParams.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        try {
            // Pairs are appended in the map's iteration order.
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                builder.append(separator)
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not reached on a
            // conforming JVM.
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }
}
