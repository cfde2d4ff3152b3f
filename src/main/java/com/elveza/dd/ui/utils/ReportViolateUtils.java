/*
 * Shows a list of report reasons in an AlertDialog. When the user taps one, it sends a violation
 * report for the given target id and type through the server API. The server's response or failure
 * is forwarded to the optional callback. If the dialog is dismissed without a choice, no request
 * is made and the callback is not invoked.
 */
package com.elveza.dd.ui.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.elveza.dd.data.entity.response.other.ReportViolateResponse;
import com.elveza.dd.module.app.TuyaAppFramework;
import com.elveza.dd.module.net.TuyaServerCommonCallback;

public class ReportViolateUtils {

    /**
     * Values passed as targetType to mark what kind of object is reported.
     */
    public static final String TYPE_COMMENT = "comment"; //吐槽
    public static final String TYPE_OPUS = "opus";  //制品
    public static final String TYPE_USER = "user";  //用户

    public static void report(Context context, long targetId, String targetType, final TuyaServerCommonCallback<ReportViolateResponse> callback) {
        // The displayed label itself is what gets sent as the reason, so changing a label changes
        // the value the server receives.
        final String[] items = {"色情低俗", "政治敏感", "违法犯罪", "侮辱谩骂", "垃圾广告", "冒充官方", "盗用TA人作品", "头像、昵称不雅"};
        new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tapped index selects the reason text. An empty string is sent as the
                        // fourth argument, and the target type and id are passed through
                        // unchanged.
                        TuyaAppFramework.getInstance().getServerApi().getOtherServerApi().reportViolate(items[which], targetType, targetId, "", new TuyaServerCommonCallback<ReportViolateResponse>() {
                            @Override
                            public void onSuccess(ReportViolateResponse response) {
                                if (callback != null) {
                                    callback.onSuccess(response);
                                }
                            }

                            @Override
                            public void onFailure(int reason, String message) {
                                if (callback != null) {
                                    callback.onFailure(reason, message);
                                }
                            }
                        });
                    }
                })
                .show();
    }
}
