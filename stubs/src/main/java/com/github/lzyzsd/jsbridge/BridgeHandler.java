package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for JsBridge's BridgeHandler: handles one message from the page; function answers it.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
