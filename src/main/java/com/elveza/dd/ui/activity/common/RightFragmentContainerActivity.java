/*
 * Base activity that passes a chosen Opus to a subclass-supplied OpusListener; showOpus does
 * nothing when either the listener or the Opus is null.
 */
package com.elveza.dd.ui.activity.common;

import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.callback2.OpusViewCallback;
import com.elveza.dd.ui.fragment.OpusListener;

public abstract class RightFragmentContainerActivity extends DDBaseActivity implements OpusViewCallback {
    protected OpusListener opusFragment;

    @Override
    public void showOpus(Opus o){
        if(opusFragment != null && o != null)
            opusFragment.onOpusSelected(o);
    }
}
