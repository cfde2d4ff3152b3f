/*
 * Declares a single method that shows a Wi-Fi confirmation dialog and reports through a callback.
 */
package com.elveza.dd.ui.interfaces;

import com.elveza.dd.ui.callback.CommonDialogCallback;

/**
 * 用于提供wifi确认对话框的接口
 */
public interface IWifiDialog {
    void showWifiDialog(CommonDialogCallback dialogCallback);
}
