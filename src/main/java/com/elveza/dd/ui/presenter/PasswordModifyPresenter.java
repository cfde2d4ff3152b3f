/*
 * Changes a user's password with an SMS code through AccountService, telling a PasswordModifyView
 * when the request starts, succeeds or fails, and showing a toast either way. On success it also
 * finishes the given Activity.
 */
package com.elveza.dd.ui.presenter;

import android.app.Activity;

import com.elveza.commondev.data.DataStore;
import com.elveza.commondev.data.DataStoreProvider;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.data.entity.response.register.PasswordModifyResponse;
import com.elveza.dd.module.api.AccountService;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.app.TuYaApp;

public class PasswordModifyPresenter {
    private static final String tag = PasswordModifyPresenter.class.getSimpleName();
    private AccountService passwordRepo;
    private DataStore accountRepo;
    private PasswordModifyView view;


    public PasswordModifyPresenter(PasswordModifyView modifyView){
        view = modifyView;
        passwordRepo = AppManager.getInstance().getFileCache().getAccountService();
        accountRepo = DataStoreProvider.getDataStore(TuYaApp.getInstance());
    }

    public void detachView(){
        view = null;
    }

    public void modifyPassword(Activity activity, String phoneNumber, String areaCode, String newPassword, String smsCode){
        // onModifyStart is sent before the request so the view can show progress; a detached view
        // simply misses it.
        if(view != null){
            view.onModifyStart();
        }

        passwordRepo.modifyPassword(phoneNumber, areaCode, newPassword, smsCode, new ResponseCallback<PasswordModifyResponse>() {
            @Override
            public void onSuccess(PasswordModifyResponse response) {
                if(view != null){
                    view.onModifySuccess();
                }
                ToastUtils.showNotice("密码修改成功");
                // Finishes the activity even after detachView, since only view calls are
                // null-checked.
                activity.finish();
            }

            @Override
            public void onError(int code, String msg) {
                // Error details reach only the view; the toast is the same fixed failure message
                // for every code.
                if(view != null){
                    view.onModifyFailure(code, msg);
                }
                ToastUtils.showNotice("密码修改失败");
            }
        });
    }

    public interface PasswordModifyView{
        void onModifyStart();
        void onModifySuccess();
        void onModifyFailure(int errorCode, String errorMsg);
    }
}
