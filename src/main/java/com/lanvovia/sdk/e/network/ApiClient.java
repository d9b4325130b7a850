package com.lanvovia.sdk.e.network;

import b.a.b.j;
import b.a.b.k;
import b.a.b.l;
import b.a.b.m;
import b.a.b.n;
import b.a.b.p;
import b.a.b.s;
import b.a.b.t;
import b.a.b.u;

import com.lanvovia.sdk.R;
import com.lanvovia.sdk.common.ApiResult;
import com.lanvovia.sdk.common.Logger;
import com.lanvovia.sdk.common.ResultCallback;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {


    /**
     * Maps a request failure to codes 181 to 187 by its type; anything else gets 188, the same
     * generic code the parser uses.
     */
    static ApiResult<?> toErrorResult(u error) {
        error.printStackTrace();
        if (error instanceof b.a.b.a_2) {
            return new ApiResult<>(181, false, R.string.m4399_network_error_auth_failure);
        } else if (error instanceof b.a.b.d) {
            return new ApiResult<>(182, false, R.string.m4399_network_error_client);
        } else if (error instanceof l) {
            return new ApiResult<>(184, false, R.string.m4399_network_error_no_connection);
        } else if (error instanceof j) {
            return new ApiResult<>(183, false, R.string.m4399_network_error_network);
        } else if (error instanceof m) {
            return new ApiResult<>(185, false, R.string.m4399_network_error_parse);
        } else if (error instanceof s) {
            return new ApiResult<>(186, false, R.string.m4399_network_error_server);
        } else if (error instanceof t) {
            return new ApiResult<>(187, false, R.string.m4399_network_error_timeout);
        } else {
            return new ApiResult<>(188, false, R.string.m4399_network_error_normal);
        }
    }

    /**
     * Logs the request, then enqueues it; NetworkManager.init must have set requestQueue first.
     */
    public <T extends JsonResultHandler> void request(
            HttpRequest request, Class<T> response, ResultCallback<T> callback
    ) {
        request.logRequest();
        NetworkManager.requestQueue.a(new JsonApiRequest<>(request, response, callback));
    }

    /**
     * JSON API 请求
     */
    private static class JsonApiRequest<T extends JsonResultHandler> extends n<JSONObject> {

        final HttpRequest request;
        final Class<T> responseClass;
        final ResultCallback<T> listener;
        int statusCode;

        JsonApiRequest(final HttpRequest request, Class<T> responseClass, final ResultCallback<T> listener) {
            // Failures go to the same callback as successes, as an error ApiResult, so the
            // listener must not be null here.
            super(request.getMethodCode(), request.buildUrl(), new p.a_2() {
                @Override
                public void a(u error) {
                    listener.onResult(new ApiResult<>(toErrorResult(error)));
                }
            });
            this.request = request;
            this.responseClass = responseClass;
            this.listener = listener;
            //设置默认重试
            a(NetworkManager.RETRY_POLICY);
        }

        @Override
        protected p<JSONObject> a(k response) {
            try {
                String json;
                // An empty body is treated as {} so the parser still receives an object.
                if (response.b.length == 0) {
                    json = "{}";
                } else {
                    json = new String(response.b, b.a.b.w.g.a(response.c, "UTF-8"));
                }
                Logger.debug("\nResponse: %s, \n\tContent-length: %s \n\tHeaders:%s \n\tBody: %s",
                        response.a, json.length(), response.c, json);
                // Kept on the request so the later success delivery can pass the HTTP status to
                // the parser.
                statusCode = response.a;
                return p.a(new JSONObject(json), b.a.b.w.g.a(response));
            } catch (UnsupportedEncodingException e) {
                // Decoding and JSON errors are both wrapped in m, which toErrorResult maps to code
                // 185.
                return p.a(new m(e));
            } catch (JSONException je) {
                return p.a(new m(je));
            }
        }

        @Override
        protected synchronized void a(JSONObject result) {
            if (listener != null) {
                ApiResult<T> apiResult = ResponseParser.parseResponse(statusCode, result, responseClass);
                listener.onResult(apiResult);
            }
        }

        @Override
        public Map<String, String> e() {
            // Returns a copy, so changes to the returned map leave the HttpRequest's headers
            // untouched.
            return new HashMap<>(request.getHeaders());
        }

        @Override
        protected Map<String, String> g() {
            // Null when no body param was added.
            return request.getBodyParams();
        }
    }
}
