/*
 * Dialog hooks with empty defaults, so a subclass overrides only onComfirm or onCancel.
 */
package com.elveza.dd.ui.callback;

public class CommonDialogCallback {
    public void onComfirm() {
    }

    public void onCancel() {
    }
}
