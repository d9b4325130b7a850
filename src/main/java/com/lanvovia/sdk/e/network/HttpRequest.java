/*
 * Builder for one HTTP call. The static get() or post() picks the method and default headers. The
 * setter-style methods add the URL, query params, body params or raw body bytes, and each returns
 * the same object for chaining. execute() hands the finished object to ApiClient, which reads URL,
 * headers and body from it when the Volley request is built. logRequest prints a readable form at
 * debug level.
 */
package com.lanvovia.sdk.e.network;

import android.text.TextUtils;

import com.lanvovia.sdk.common.Logger;
import com.lanvovia.sdk.common.ResultCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HttpRequest {

    final HttpMethod method;
    String url;
    Map<String, String> bodyParams;
    byte[] bodyBytes;
    Map<String, String> queryParams;
    final RequestHeaders headers;

    private HttpRequest(HttpMethod method) {
        this.method = method;
        // Every request starts with the default User-Agent header from RequestHeaders.
        this.headers = RequestHeaders.createDefault();
    }

    /**
     * Creates the map on first use and returns it, so callers must keep the return value. Empty or
     * null keys are ignored; null or empty values are stored as empty strings; a repeated key
     * overwrites the earlier value.
     */
    static Map<String, String> putParam(Map<String, String> params, String key, String value) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (!TextUtils.isEmpty(key)) {
            String realValue = TextUtils.isEmpty(value) ? "" : value;
            params.put(key, realValue);
        }
        return params;
    }

    private static String bodyToString(HttpRequest request) {
        if (request.bodyBytes != null) {
            // Raw bytes print as a number list, e.g. bytes 104 and 105 print as [104, 105].
            return Arrays.toString(request.bodyBytes);
        }
        if (request.bodyParams == null) {
            return "{}";
        } else {
            Set<Map.Entry<String, String>> entries = request.bodyParams.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entries.iterator();
            if (!iterator.hasNext()) {
                return "{}";
            }
            StringBuilder builder = new StringBuilder();
            builder.append('{');
            // The loop ends only at the return after the last entry; the hasNext check above
            // guarantees at least one entry.
            for (; ; ) {
                Map.Entry<String, String> e = iterator.next();
                String value = e.getValue();
                // Empty values print as "", digit-only values stay unquoted and all others are
                // quoted as they are, e.g. id=42 and name=bob give {"id":42, "name":"bob"} in map
                // order.
                if (TextUtils.isEmpty(value)) {
                    value = "\"\"";
                } else if (!TextUtils.isDigitsOnly(value)) {
                    value = "\"" + value + "\"";
                }
                builder.append('"');
                builder.append(e.getKey());
                builder.append('"');
                builder.append(':');
                builder.append(value);
                if (!iterator.hasNext()) {
                    return builder.append('}').toString();
                }
                builder.append(',').append(' ');
            }
        }
    }

    public static HttpRequest get() {
        return new HttpRequest(HttpMethod.GET);
    }

    public static HttpRequest post() {
        return new HttpRequest(HttpMethod.POST);
    }

    public HttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest addBodyParam(String key, String value) {
        this.bodyParams = putParam(this.bodyParams, key, value);
        return this;
    }

    public HttpRequest setBody(byte[] bytes) {
        // When set, these bytes are sent instead of the body params.
        this.bodyBytes = bytes;
        return this;
    }

    public Map<String, String> getBodyParams() {
        return this.bodyParams;
    }

    public <T extends JsonResultHandler> void execute(Class<T> responseClass, ResultCallback<T> callback) {
        // A fresh ApiClient per call works because it holds no state; the queue lives in
        // NetworkManager.
        new ApiClient().request(this, responseClass, callback);
    }

    /**
     * 设置tag
     */
    public HttpRequest setTag(String tag) {
        return this;
    }

    /**
     * 添加 Get 请求参数
     */
    public HttpRequest addQueryParam(String key, String value) {
        this.queryParams = putParam(queryParams, key, value);
        return this;
    }

    public Map<String, String> getHeaders() {
        // Returns the header map itself, not a copy.
        return headers.getHeaders();
    }

    public int getMethodCode() {
        return method.getCode();
    }

    /**
     * 打印请求日志
     */
    public void logRequest() {
        HashMap<String, String> headers = this.headers.getHeaders();
        // Only POST requests log a body.
        if (method.equals(HttpMethod.POST)) {
            Logger.debug("\n%s %s\n \tHeaders:%s\n, \tBody: %s",
                    method.label, buildUrl(), headers, bodyToString(this)
            );
        } else {
            Logger.debug("\n%s %s\n \tHeaders:%s",
                    method.label, buildUrl(), headers
            );
        }
    }

    /**
     * 生成查询键值对组合的 url 请求路径
     *
     * @return 整个请求 url 路径
     */
    public String buildUrl() {
        // queryParams is null when no query param was added.
        return HttpMethod.buildUrl(url, this.queryParams);
    }
}
