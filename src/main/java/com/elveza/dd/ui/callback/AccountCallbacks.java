/*
 * No-op base class for account events. It covers phone, password, nickname and avatar changes;
 * login and logout; user info loads and updates; upload and save progress; verification codes;
 * version and account list loads; errors and retry. A listener subclasses it and overrides only
 * the events it handles, and every other event does nothing.
 */
package com.elveza.dd.ui.callback;

import com.elveza.dd.data.entity.Account;
import com.elveza.dd.data.entity.UserInfo;
import com.elveza.dd.data.entity.Version;

import java.util.List;

public class AccountCallbacks {
    public void onPhoneChanged(String phone) {
    }

    public void onLoginStart() {
    }

    public void onPasswordChanged(String phone) {
    }

    public void onNicknameChanged(String nickname) {
    }

    public void onLogoutStart() {
    }

    public void onLogoutDone() {
    }

    public void onVersionLoaded(Version version) {
    }

    public void onUploadStart() {
    }

    public void onAccountsLoaded(List<Account> accounts) {
    }

    public void onUploadDone() {
    }

    public void onError(String errorMsg) {
    }

    public void onRetry() {
    }

    public void onUserInfoUpdated(UserInfo userInfo) {
    }

    public void onSaveStart() {
    }

    public void onUserInfoLoaded(UserInfo userInfo) {
    }

    public void onSaveDone() {
    }

    public void onAvatarChanged(String avatarFile) {
    }

    public void onCodeSent() {
    }

    public void onCodeVerified() {
    }

    public void onFinish() {
    }
}
