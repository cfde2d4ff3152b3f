/*
 * Tells single clicks from double clicks on views. With double-click checking on, a first click
 * posts a delayed CLICK message for DOUBLE_TAP_TIMEOUT. A second click on the same view before it
 * fires cancels it and calls onViewDoubleClick, falling back to onViewClick if that returns false.
 * A click on another view drops the pending one and starts over. The pending view, first-click
 * time and double-click flag are shared between onClick and the handler, and reset clears them
 * all.
 */
package com.elveza.commondev.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewConfiguration;

public class ViewClickHelper {

    /**
     * The normal click {@link Message} identifier.
     */
    private static final int CLICK = 1;

    private static final int TAP_TIMEOUT =  ViewConfiguration.getTapTimeout();

    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

    private long mFirstUp = 0;
    private long mSecondUp = 0;
    Handler mHandler;
    private View mCurrentView;
    private ViewClickCallback mCallback;
    private boolean mIsDoubleClick = false;
    private boolean mShouldCheckDoubleClick = false;
    public interface ViewClickCallback{
        void onViewClick(View view);

        /**
         * @return true - 双击事件处理完成
         * */
        boolean onViewDoubleClick(View view);
    }

    /**
     * The handler runs on the given looper, so the delayed single-click callback arrives on that
     * looper's thread.
     */
    public ViewClickHelper(Looper looper, @NonNull ViewClickCallback callback) {
        super();
        mHandler = new ViewHandler(looper);
        mCallback = callback;
    }

    class ViewHandler extends InnerHandler {

        public ViewHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLICK:
                    // The view check skips a message whose click was already replaced or reset, so
                    // a stale message never reports a click.
                    if (msg.obj != null && msg.obj == mCurrentView && !mIsDoubleClick) {
                        mCallback.onViewClick(mCurrentView);
                        reset();
                    }
                    break;
            }
        }
    }

    
    private void  scheduleClick(View view) {
        mHandler.sendMessageDelayed(Message.obtain(mHandler, CLICK, view), DOUBLE_TAP_TIMEOUT);
        // Only whether this is non-zero is read: it marks that a single click is pending.
        mFirstUp = System.currentTimeMillis();
        mCurrentView = view;
    }

    public void onClick(View view, boolean shouldConsidDoubleClick) {
        // Switching modes clears any pending click, so its delayed single click is dropped.
        if (shouldConsidDoubleClick != mShouldCheckDoubleClick) {
            reset();
        }
        mShouldCheckDoubleClick = shouldConsidDoubleClick;
        if (shouldConsidDoubleClick) {
            if (mFirstUp == 0) {
                scheduleClick(view);
           } else {
                if (view == mCurrentView) {
                    mIsDoubleClick = true;
                    mHandler.removeMessages(CLICK);
                    if (!mCallback.onViewDoubleClick(mCurrentView)) {
                        mCallback.onViewClick(mCurrentView);
                    }
                    reset();
                } else {
                    // A different view cancels the first view's pending single click without
                    // reporting it, then waits on the new view.
                    reset();
                    scheduleClick(view);
                }
            }
        } else {
            // With checking off, the click is reported at once and no state changes.
            mCallback.onViewClick(view);
        }
    }

    private void reset() {
        mFirstUp = 0;
        mSecondUp = 0;
        mCurrentView = null;
        mIsDoubleClick = false;
        mHandler.removeMessages(CLICK);
    }
}
