package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for JsBridge's CallBackFunction: carries an answer across the bridge.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
