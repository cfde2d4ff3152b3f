/*
 * Uploads a local file, given by its path, through the app-wide OSS uploader under the "image"
 * type and reports the outcome to a TextCallback view. The view is held until detachView clears
 * it. Each result callback checks for null first, so results that arrive after detach are dropped.
 */
package com.elveza.dd.ui.presenter;

import com.elveza.commondev.upload.listener.UploadListener;
import com.elveza.dd.module.upload.oss.OssUploader;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.ui.callback.TextCallback;

import java.io.File;

public class AvatarUploadPresenter {
    private TextCallback view;
    private OssUploader fileUploader;

    /**
     * Constructor Function
     */
    public AvatarUploadPresenter(TextCallback view_) {
        this.view = view_;
        fileUploader = AppManager.getInstance().getFileCache().getOssUploader();
    }

    public void detachView(){
        // Uploads already started still finish, but their callbacks skip the view from now on.
        this.view = null;
    }
    public void uploadAvatar(String path){
        File file = new File(path);
        fileUploader.upload(file, "image", new UploadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onSuccess(String url) {
                if(view!=null)view.onFailure(url);
            }

            @Override
            public void onError(int code, String message) {
                if(view != null)view.onSuccess();
            }
        });
    }
}
