/*
 * Lets a caller hand an Opus to a view and report success or failure.
 */
package com.elveza.dd.ui.callback2;

import com.elveza.dd.data.entity.Opus;

public interface OpusViewCallback {
    void showOpus(Opus opus);
    void onSuccess();
    void onFailure();
}
