/*
 * Contract for showing a progress dialog, optionally with a message and an outside-touch setting,
 * and for dismissing it.
 */
package com.elveza.commondev.ui.interfaces;

public interface IDialogProvider {
    void showProgressDialog();

    void showProgressDialog(boolean outsideTouchAble);

    void showProgressDialog(String msg);

    void showProgressDialog(String msg, boolean outsideTouchAble);

    void dismissProgressDialog();
}
