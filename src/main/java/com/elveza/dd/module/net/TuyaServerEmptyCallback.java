/*
 * A no-op callback for requests whose success and failure results are both ignored.
 */
package com.elveza.dd.module.net;

public class TuyaServerEmptyCallback<T> implements TuyaServerCommonCallback<T> {
  @Override
  public void onSuccess(T response) {

  }

  @Override
  public void onFailure(int errorCode, String errorDesc) {

  }
}
