/*
 * No-op hooks for loading and refreshing play counts. Each one reports the opusId, so one listener
 * can tell which work's count arrived or failed.
 */
package com.elveza.dd.ui.callback;

public class CountCallbacks {
    public void onCountLoaded(long countPlayed, int pageIndex, long opusId) {
    }

    public void onCountError(int errorCode, String errorMsg, long opusId) {
    }

    public void onCountRefreshed(long countPlayed, int pageIndex, long opusId) {
    }

    public void onCountRefreshError(int errorCode, String errorMsg, long opusId) {
    }
}
