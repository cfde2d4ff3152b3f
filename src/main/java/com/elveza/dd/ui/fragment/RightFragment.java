/*
 * Declares the callback a right-hand fragment receives when the current opus changes.
 */
package com.elveza.dd.ui.fragment;

import com.elveza.dd.data.entity.Opus;

public interface RightFragment {
    /**
     * 当前作品变化
     */
    void onOpusChange(Opus opus);
}
