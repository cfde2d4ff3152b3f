/*
 * No-op ResponseCallback; subclasses override only the callbacks they need.
 */
package com.elveza.dd.module.api;

public class DefaultResponseCallback<T> implements ResponseCallback<T> {

    @Override
    public void onSuccess(T result) {

    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }
}
