/*
 * Sends HttpRequest objects through the shared Volley queue and turns every outcome into an
 * ApiResult for one ResultCallback. request() logs the request and queues a JsonApiRequest, which
 * takes method, URL, headers and body from the HttpRequest. A good reply is decoded to a
 * JSONObject on a Volley worker thread. On delivery it goes to ResponseParser together with the
 * saved HTTP status. Every Volley error, including a reply that fails to decode, goes through
 * toErrorResult to a failure code. NetworkManager.init must have run first, because it sets
 * requestQueue.
 */
package com.lanvovia.sdk.e.network;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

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
     * Maps Volley error types to codes 181 to 188, each with a message resource. Order matters
     * because NoConnectionError is a NetworkError and ClientError is a ServerError, so the
     * subtypes are tested first; otherwise they would get 183 and 186. Unlisted types fall through
     * to 188.
     */
    static ApiResult<?> toErrorResult(VolleyError error) {
        error.printStackTrace();
        if (error instanceof AuthFailureError) {
            return new ApiResult<>(181, false, R.string.m4399_network_error_auth_failure);
        } else if (error instanceof ClientError) {
            return new ApiResult<>(182, false, R.string.m4399_network_error_client);
        } else if (error instanceof NoConnectionError) {
            return new ApiResult<>(184, false, R.string.m4399_network_error_no_connection);
        } else if (error instanceof NetworkError) {
            return new ApiResult<>(183, false, R.string.m4399_network_error_network);
        } else if (error instanceof ParseError) {
            return new ApiResult<>(185, false, R.string.m4399_network_error_parse);
        } else if (error instanceof ServerError) {
            return new ApiResult<>(186, false, R.string.m4399_network_error_server);
        } else if (error instanceof TimeoutError) {
            return new ApiResult<>(187, false, R.string.m4399_network_error_timeout);
        } else {
            return new ApiResult<>(188, false, R.string.m4399_network_error_normal);
        }
    }

    public <T extends JsonResultHandler> void request(
            HttpRequest request, Class<T> response, ResultCallback<T> callback
    ) {
        request.logRequest();
        // Volley runs the request asynchronously, and the callback fires later on its delivery
        // thread.
        NetworkManager.requestQueue.add(new JsonApiRequest<>(request, response, callback));
    }

    /**
     * JSON API 请求
     */
    private static class JsonApiRequest<T extends JsonResultHandler> extends Request<JSONObject> {

        final HttpRequest request;
        final Class<T> responseClass;
        final ResultCallback<T> listener;
        /**
         * Set in parseNetworkResponse on a worker thread and read in deliverResponse, which Volley
         * calls afterwards for the same request.
         */
        int statusCode;

        JsonApiRequest(final HttpRequest request, Class<T> responseClass, final ResultCallback<T> listener) {
            // Method and URL are fixed here, so query params added to the HttpRequest after this
            // point are not sent.
            super(request.getMethodCode(), request.buildUrl(), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every connection, status or decode failure reaches the callback through
                    // here.
                    listener.onResult(new ApiResult<>(toErrorResult(error)));
                }
            });
            this.request = request;
            this.responseClass = responseClass;
            this.listener = listener;
            //设置默认重试
            setRetryPolicy(NetworkManager.RETRY_POLICY);
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                String json;
                // An empty body becomes {}, so a reply with no body still yields a JSONObject for
                // the parser.
                if (response.data.length == 0) {
                    json = "{}";
                } else {
                    // The charset comes from the Content-Type header and falls back to UTF-8.
                    json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                }
                Logger.debug("\nResponse: %s, \n\tContent-length: %s \n\tHeaders:%s \n\tBody: %s",
                        response.statusCode, json.length(), response.headers, json);
                // The status is only saved on this success path; checkSuccess receives it later.
                statusCode = response.statusCode;
                return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                // Decoding and JSON errors are both wrapped in ParseError, which toErrorResult maps
                // to code 185.
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

        @Override
        protected synchronized void deliverResponse(JSONObject result) {
            if (listener != null) {
                // Success or failure is decided here from the status and the JSON, not by Volley.
                ApiResult<T> apiResult = ResponseParser.parseResponse(statusCode, result, responseClass);
                listener.onResult(apiResult);
            }
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            // Raw bytes set through HttpRequest.setBody are sent as they are, else the body params.
            return request.bodyBytes != null ? request.bodyBytes : super.getBody();
        }

        @Override
        public Map<String, String> getHeaders() {
            // Copies the headers, so Volley's use of the map leaves the request's own headers as
            // they are.
            return new HashMap<>(request.getHeaders());
        }

        @Override
        protected Map<String, String> getParams() {
            // Volley form-encodes these for the default body; the map is null when no body param
            // was added, and then no body is sent.
            return request.getBodyParams();
        }
    }
}
