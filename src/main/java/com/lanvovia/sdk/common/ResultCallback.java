/*
 * Receives an ApiResult whose payload type matches the callback's type parameter.
 */
package com.lanvovia.sdk.common;

public interface ResultCallback<T> {
    void onResult(ApiResult<T> result);
}
