/*
 * Receives one request's outcome: the result, or an error code with a message.
 */
package com.elveza.dd.module.api;

public interface ResponseCallback<T> {

    void onSuccess(T result);

    void onError(int errorCode, String errorMsg);

}
