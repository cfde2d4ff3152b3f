package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for JsBridge's BridgeWebView: a WebView whose page and app call each other's handlers
 * by name. The page gets window.WebViewJavascriptBridge (registerHandler, callHandler, send) once
 * it has loaded; messages are JSON objects {handlerName, data, callbackId} and answers
 * {responseId, responseData}. The page sends them through the "DDBridge" JavaScript interface and
 * receives them through WebViewJavascriptBridge._handleMessageFromNative. Messages the app sends
 * before the first page has loaded wait until it has.
 */
public class BridgeWebView extends WebView {
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var h={},c={},n=0;"
            + "function post(m){DDBridge.send(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){h[name]=fn;},"
            + "callHandler:function(name,data,cb){var m={handlerName:name,data:data};"
            + "if(cb){m.callbackId='js_'+(++n);c[m.callbackId]=cb;}post(m);},"
            + "send:function(data,cb){this.callHandler(null,data,cb);},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s);"
            + "if(m.responseId){var f=c[m.responseId];delete c[m.responseId];if(f)f(m.responseData);return;}"
            + "var fn=h[m.handlerName];if(fn)fn(m.data,function(d){if(m.callbackId)post({responseId:m.callbackId,responseData:d});});}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mCallbacks = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler mDefaultHandler = new DefaultHandler();
    /** Messages sent before the first page finished loading; null after that. */
    private List<String> mStartupMessages = new ArrayList<>();
    private long mCallbackId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // The JsBridge library carries the page's messages through URL loads that its web view
        // client intercepts; this stub uses a JavaScript interface named DDBridge instead, so only
        // a page running BRIDGE_JS can reach the app.
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(final String message) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onMessageFromPage(message);
                    }
                });
            }
        }, "DDBridge");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        mHandlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "java_" + (++mCallbackId);
                mCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        dispatch(message.toString());
    }

    /**
     * Called by BridgeWebViewClient when a page has loaded.
     */
    void onBridgePageFinished() {
        // The JsBridge library injects its bridge script from a bundled asset file; here the
        // script is the BRIDGE_JS string, evaluated again on every finished page and skipped by
        // its own guard when the bridge already exists.
        evaluateJavascript(BRIDGE_JS, null);
        if (mStartupMessages != null) {
            List<String> messages = mStartupMessages;
            mStartupMessages = null;
            for (String message : messages) {
                dispatch(message);
            }
        }
    }

    private void dispatch(String message) {
        if (mStartupMessages != null) {
            mStartupMessages.add(message);
            return;
        }
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message) + ");", null);
    }

    private void onMessageFromPage(String json) {
        try {
            JSONObject message = new JSONObject(json);
            if (message.has("responseId")) {
                CallBackFunction callBack = mCallbacks.remove(message.getString("responseId"));
                if (callBack != null) {
                    callBack.onCallBack(string(message, "responseData"));
                }
                return;
            }
            final String callbackId = string(message, "callbackId");
            String handlerName = string(message, "handlerName");
            BridgeHandler handler = handlerName == null ? mDefaultHandler : mHandlers.get(handlerName);
            if (handler == null) {
                return;
            }
            handler.handler(string(message, "data"), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (callbackId == null) {
                        return;
                    }
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        response.put("responseData", data);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    dispatch(response.toString());
                }
            });
        } catch (JSONException e) {
            throw new IllegalArgumentException("Bad bridge message: " + json, e);
        }
    }

    /**
     * A field as a string (objects as their JSON); null when it is missing or null.
     */
    private static String string(JSONObject message, String key) {
        return message.isNull(key) ? null : message.optString(key);
    }
}
