/*
 * Uploads one local image file through the app's network IO API and reports only success or
 * failure to a UploadPresenterCallback; start, progress and cancel events are ignored. The API is
 * taken from the app framework singleton at construction, and results arrive asynchronously, so
 * release() can detach the callback before they come.
 */
package com.elveza.dd.ui.presenter;

import com.elveza.commondev.net.io.UploadFileCallback;
import com.elveza.dd.module.app.TuyaAppFramework;
import com.elveza.dd.module.net.io.TuyaNetIOApi;
import com.elveza.dd.ui.callback.UploadPresenterCallback;

import java.io.File;

public class UploadPresenter {

    private UploadPresenterCallback mCallback;

    private TuyaNetIOApi mNetIOApi;

    public UploadPresenter(UploadPresenterCallback mCallback) {
        this.mCallback = mCallback;
        mNetIOApi = TuyaAppFramework.getInstance().getServerApi().getNetIOApi();
    }

    /**
     * Nulling the callback makes any upload result that arrives afterwards get dropped by the null
     * checks below.
     */
    public void release() {
        mCallback = null;
    }

    public void upload(String file) {
        // 上传图片文件
        File filePhoto = new File(file);

        // The path is wrapped in a File and sent under the "image" type; on success only the
        // server's relative save path is passed on.
        mNetIOApi.uploadFile(filePhoto, "image", new UploadFileCallback() {

            @Override
            public void onUploadStart() {

            }

            @Override
            public void onUploadProgress(float progress) {

            }

            @Override
            public void onUploadSuccess(String relativeSavePath) {
                if (mCallback != null) {
                    mCallback.onUploadSuccess(relativeSavePath);
                }
            }

            @Override
            public void onUploadCancel() {

            }

            @Override
            public void onUploadFailed(int errorCode, String reason) {
                if (mCallback != null) {
                    mCallback.onUploadFailure();
                }
            }

        });
    }
}
