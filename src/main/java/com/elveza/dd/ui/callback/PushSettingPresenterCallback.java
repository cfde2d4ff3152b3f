/*
 * Push-setting results: every implementer must provide all four methods. Only a successful read
 * carries data.
 */
package com.elveza.dd.ui.callback;

import com.elveza.dd.data.entity.UserServerSettings;

public interface PushSettingPresenterCallback {
    void onGetPushSettingSuccess(UserServerSettings userServerSettings);

    void onGetPushSettingFailed();

    void onModifyPushSettingSuccess();

    void onModifyPushSettingFailed();
}
