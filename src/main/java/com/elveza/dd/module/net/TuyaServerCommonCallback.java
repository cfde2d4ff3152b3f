package com.elveza.dd.module.net;

/**
 * Receives the outcome of an asynchronous server request.
 */
public interface TuyaServerCommonCallback<T> {
  void onSuccess(T response);

  /**
   * @param errorCode 错误码
   * @param errorDesc 错误描述
   */
  void onFailure(int errorCode, String errorDesc);
}
