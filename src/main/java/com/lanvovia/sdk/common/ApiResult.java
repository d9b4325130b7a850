/*
 * Result object for SDK callbacks, holding a status code, a success flag, a message and an
 * optional payload. The message can be given as text or looked up from a string resource through
 * the application context held by SdkConfig. The payload is transient, so serialization drops it.
 * The copy constructor carries only the status fields, which lets a result be re-typed for a
 * different payload type.
 */
package com.lanvovia.sdk.common;

import android.content.Context;

import java.io.Serializable;

public class ApiResult<Data> implements Serializable {
    /**
     * Not final because only the four-argument constructor sets it; every other constructor leaves
     * it null.
     */
    private transient Data data;

    private final int code;
    private final String message;
    private final boolean success;

    public ApiResult(int code, boolean success, int msgId) {
        this(code, success, resolveMessage(msgId));
    }

    public ApiResult(int code, boolean success, String message) {
        this.code = code;
        this.message = message;
        this.success = success;
    }

    public ApiResult(int code, boolean success, String message, Data data) {
        this(code, success, message);
        this.data = data;
    }

    public ApiResult(ApiResult<?> copy) {
        this.code = copy.code;
        this.message = copy.message;
        this.success = copy.success;
    }

    private static String resolveMessage(int msgId) {
        Context context = SdkConfig.getAppContext();
        // Returns fixed text while SdkConfig has no context yet, which is the case until an
        // SdkInfo has been constructed.
        return context != null ? context.getString(msgId) : "Unknown result";
    }

    public final Data getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "Result{" +
                "mCode=" + code +
                ", mMessage='" + message + '\'' +
                ", mSuccess=" + success +
                ", mData=" + data +
                '}';
    }
}
