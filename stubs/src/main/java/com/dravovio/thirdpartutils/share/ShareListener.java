package com.dravovio.thirdpartutils.share;

import com.dravovio.thirdpartutils.ShareUtils;

/**
 * Stand-in for the third-party share listener: onSuccess when shared, onFailed otherwise (true
 * when cancelled).
 */
public interface ShareListener extends ShareUtils.ShareCallback {
    void onSuccess();

    void onFailed(boolean cancelled);
}
