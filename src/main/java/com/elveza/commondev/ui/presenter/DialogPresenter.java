/*
 * Forwards progress-dialog show and dismiss requests to an attachable IDialogProvider. Calls made
 * while none is set, or after releaseDialogProvider, do nothing, so the provider can be dropped
 * without guarding each call.
 */
package com.elveza.commondev.ui.presenter;

import com.elveza.commondev.ui.interfaces.IDialogProvider;

public class DialogPresenter {

    private IDialogProvider mDialogProvider;

    public void setDialogProvider(IDialogProvider dialogProvider) {
        mDialogProvider = dialogProvider;
    }

    public void releaseDialogProvider() {
        mDialogProvider = null;
    }

    public void showProgressDialog() {
        if (mDialogProvider != null) {
            mDialogProvider.showProgressDialog();
        }
    }

    public void dismissProgressDialog() {
        if (mDialogProvider != null) {
            mDialogProvider.dismissProgressDialog();
        }
    }
}
