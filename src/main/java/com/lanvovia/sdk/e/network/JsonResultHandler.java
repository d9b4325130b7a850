package com.lanvovia.sdk.e.network;

import org.json.JSONObject;

/**
 * json result message 接口解析，每个接口对应的 ApiResult<T extends JsonResultHandler>
 */
public interface JsonResultHandler {

    /**
     * Decides success from the HTTP status and the body; handleData is called only when this
     * returns true.
     */
    boolean checkSuccess(int statusCode, JSONObject json);

    void handleData(JSONObject data);
}
