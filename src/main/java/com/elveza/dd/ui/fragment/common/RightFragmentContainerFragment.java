/*
 * Receives an Opus through showOpus and forwards it to contentFragment.onOpusSelected, skipping
 * the call when either is null; contentFragment is protected, so subclasses can assign it.
 */
package com.elveza.dd.ui.fragment.common;

import com.elveza.commondev.ui.fragment.AdvanceFragment;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.ui.callback2.OpusViewCallback;
import com.elveza.dd.ui.fragment.OpusListener;

/**
 * 主的fragment
 *
 */
public abstract class RightFragmentContainerFragment extends AdvanceFragment implements OpusViewCallback {
    protected OpusListener contentFragment;
    @Override
    public void showOpus(Opus opus) {
        if(contentFragment != null && opus != null){
            contentFragment.onOpusSelected(opus);
        }
    }

}
