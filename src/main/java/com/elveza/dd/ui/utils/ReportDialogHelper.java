/*
 * Shows a list of fixed report reasons. Tapping one sends it to the report API with the object id
 * and type, and the response or error goes to the optional callback.
 */
package com.elveza.dd.ui.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.elveza.dd.data.entity.response.other.ReportViolateResponse;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;

public class ReportDialogHelper {

    public static void showReportDialog(Context context, final long objectId, final String objectType, final ResponseCallback<ReportViolateResponse> callback) {
        final String[] reasons = {"色情低俗", "政治敏感", "违法犯罪", "侮辱谩骂", "垃圾广告", "冒充官方", "盗用TA人作品", "头像、昵称不雅"};


        new AlertDialog.Builder(context).setItems(reasons, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The tapped index picks the reason, which is sent as text, and the fourth
                // argument is always an empty string. AlertDialog item lists close on tap, so no
                // dismiss is needed.
                AppManager.getInstance().getFileCache().getOtherApi().reportViolate(reasons[which], objectType, objectId, "", new ResponseCallback<ReportViolateResponse>() {
                    @Override
                    public void onSuccess(ReportViolateResponse response) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if(callback!=null){
                            callback.onError(errorCode,message);
                        }
                    }
                });
            }
        }).show();
    }
}
