/*
 * Connects the activity's two annotated fields to views found by id in the given root, and undoes
 * that on unbind.
 */
package com.elveza.dd.ui.activity.opus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elveza.dd.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MixAudioVideoActivity_ViewBinding implements Unbinder {
    private MixAudioVideoActivity target;

    @UiThread
    public MixAudioVideoActivity_ViewBinding(MixAudioVideoActivity target, View view) {
        this.target = target;
        target.mMagicIndicator = Utils.findRequiredViewAsType(view, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
        target.mRoot = Utils.findRequiredView(view, R.id.mix_root, "field 'mRoot'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MixAudioVideoActivity target = this.target;
        // A second unbind throws, since the target reference is cleared the first time; the fields
        // are then nulled so the activity no longer holds the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mMagicIndicator = null;
        target.mRoot = null;
    }
}
