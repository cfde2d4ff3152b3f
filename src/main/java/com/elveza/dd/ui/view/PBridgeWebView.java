package com.elveza.dd.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * The app's bridge web view: keeps the bridge handler its screen registers and reports its
 * scrolling to a scroll listener as (dx, dy) steps.
 */
public class PBridgeWebView extends BridgeWebView {

    private WebBridgeHandler bridgeWebViewHandler;
    private RecyclerView.OnScrollListener onScrollListener;

    public PBridgeWebView(Context context) {
        super(context);
    }

    public PBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBridgeWebViewHandler(WebBridgeHandler handler) {
        bridgeWebViewHandler = handler;
    }

    public WebBridgeHandler getBridgeWebViewHandler() {
        return bridgeWebViewHandler;
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrolled(null, l - oldl, t - oldt);
        }
    }
}
