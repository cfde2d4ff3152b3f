/*
 * Confirm and cancel hooks that do nothing by default, used by DDBaseActivity.onResult.
 */
package com.elveza.dd.ui.callback;

public class ActionCallbacks {
    public void onConfirm() {
    }

    public void onCancel() {
    }
}
