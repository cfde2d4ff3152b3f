/*
 * Callback through which a component reports the Opus the user has selected.
 */
package com.elveza.dd.ui.fragment;

import com.elveza.dd.data.entity.Opus;

public interface OpusListener {
    public void onOpusSelected(Opus opus);
}
