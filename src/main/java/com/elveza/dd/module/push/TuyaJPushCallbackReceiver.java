/*
 * Records JPush alias and tag results in the shared DataStore under the is_set_jpush_alias flag. A
 * null result or a nonzero error code leaves the stored flag unchanged.
 */
package com.elveza.dd.module.push;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.elveza.commondev.data.DataStore;
import com.elveza.commondev.data.DataStoreProvider;
import com.elveza.dd.data.preferences.LoginPref;

public class TuyaJPushCallbackReceiver extends JPushMessageReceiver {

    /**
     * 设置别名回调
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        if (jPushMessage == null) {
            return;
        }
        // An alias counts only if it equals the logged-in userId as text. For example, userId 42
        // matches the alias "42" but not "042".
        if (jPushMessage.getErrorCode() == 0 && String.valueOf(LoginPref.getUserInfo().userId).equals(jPushMessage.getAlias())) {  //返回码为0，表示操作成功
            DataStore dataStore = DataStoreProvider.getDataStore(context);
            dataStore.putBoolean("is_set_jpush_alias", true);
        }
    }

    /**
     * 设置标签回调
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        if (jPushMessage == null) {
            return;
        }
        // A successful tag operation sets the same alias flag, with no check against the user.
        if (jPushMessage.getErrorCode() == 0) {  //返回码为0，表示操作成功
            DataStore dataStore = DataStoreProvider.getDataStore(context);
            dataStore.putBoolean("is_set_jpush_alias", true);
        }
    }

}
