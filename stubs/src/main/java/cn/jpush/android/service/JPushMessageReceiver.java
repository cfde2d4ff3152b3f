package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * Stand-in for JPush's JPushMessageReceiver: receives the results that JPushInterface broadcasts
 * (action JPushInterface.ACTION_RECEIVE_MESSAGE) and hands them to the subclass.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        JPushMessage message = new JPushMessage(intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0),
                intent.getStringExtra(JPushInterface.EXTRA_ALIAS));
        // In this stub, any operation other than alias, or none at all, goes to
        // onTagOperatorResult.
        if (JPushInterface.OPERATION_ALIAS.equals(intent.getStringExtra(JPushInterface.EXTRA_OPERATION))) {
            onAliasOperatorResult(context, message);
        } else {
            onTagOperatorResult(context, message);
        }
    }

    public abstract void onAliasOperatorResult(Context context, JPushMessage message);

    public abstract void onTagOperatorResult(Context context, JPushMessage message);
}
