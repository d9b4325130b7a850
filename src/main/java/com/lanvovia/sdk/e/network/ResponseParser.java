/*
 * Turns a decoded JSON reply into an ApiResult by creating a JsonResultHandler of the requested
 * type and letting it judge and read the reply.
 */
package com.lanvovia.sdk.e.network;

import com.lanvovia.sdk.R;
import com.lanvovia.sdk.common.ApiResult;
import com.lanvovia.sdk.common.ContextHolder;
import com.lanvovia.sdk.common.ParserFactory;
import com.lanvovia.sdk.common.Utils;

import org.json.JSONObject;

public class ResponseParser {

    static <T extends JsonResultHandler> ApiResult<T> parseResponse(
            int statusCode, JSONObject jsonObject, Class<T> responseClass
    ) {
        T handler = ParserFactory.create(responseClass);
        // Without a handler instance or without JSON, the result is failure code 188 with the
        // parse-error message.
        if (handler == null || jsonObject == null) {
            return new ApiResult<>(188, false, R.string.m4399_network_error_parse);
        }

        String message = "";
        // The message comes from the message field, else from msg, else stays empty.
        if (jsonObject.has("message")) {
            message = jsonObject.optString("message", "");
        } else if (jsonObject.has("msg")) {
            message = jsonObject.optString("msg", "");
        }
        if (handler.checkSuccess(statusCode, jsonObject)) {
            JSONObject data = jsonObject.optJSONObject("result");
            // The handler gets the result object when there is one, otherwise the whole reply.
            handler.handleData(data == null ? jsonObject : data);
            // optInt gives 0 when the reply has no numeric code.
            return new ApiResult<>(jsonObject.optInt("code"), true, message, handler);
        } else {
            // An empty server message is replaced by the generic error text.
            message = Utils.allNotEmpty(message) ?
                    message : ContextHolder.getString(R.string.m4399_network_error_normal);
            int code = 188;
            // The code stays 188 when the reply has no code field or has it as JSON null.
            if (!jsonObject.isNull("code")) {
                code = jsonObject.optInt("code");
            }
            return new ApiResult<>(code, false, message);
        }
    }

}
