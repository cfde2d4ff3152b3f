/*
 * Results for settings-area actions with empty defaults, so a subclass overrides only the events
 * it handles. The actions are logout, SMS codes, phone and third-party binding, blacklist,
 * feedback, version check, bind info, user info and password setting. Unlike the other presenter
 * callbacks here, failures carry no server code or message.
 */
package com.elveza.dd.ui.callback;

import com.elveza.dd.data.entity.Account;
import com.elveza.dd.data.entity.BlackListMember;
import com.elveza.dd.data.entity.RefreshType;
import com.elveza.dd.data.entity.UserInfo;
import com.elveza.dd.data.entity.Version;

import java.util.List;

public class SettingPresenterCallback {

    public void onLogoutSuccess() {
    }

    /**
     * The smsId returned on success is the only link to the sent code, so the handler must keep it
     * for a later step.
     */
    public void onSendSmsCodeSuccess(String smsId) {
    }

    public void onSendSmsCodeFailed() {

    }

    public void onBindPhoneNumSuccess(String phoneNum) {
    }

    public void onBindThirdPartySuccess(String type) {
    }

    /**
     * Blacklist pages also pass a RefreshType to tell reloads from appends.
     */
    public void onGetBlackListDataSuccess(List<BlackListMember> members, RefreshType refreshType) {
    }

    public void onGetBlackListDataFailed() {
    }

    public void onAddToBlackListSuccess(int position) {
    }

    public void onAddToBlackListFailed() {
    }

    /**
     * Removal reports its index in the whole list, while adding reports a plain position.
     */
    public void onRemoveFromBlackListSuccess(int itemPositionInWholeList) {
    }

    public void onRemoveFromBlackListFailed() {
    }

    public void onSuggestFeedbackSuccess() {
    }

    public void onSuggestFeedbackFailed() {
    }

    public void onGetNewestVersionSuccess(Version mVersion) {
    }

    public void onGetNewestVersionFailed() {
    }

    public void onGetBindInfoSuccess(List<Account> list) {
    }

    public void onGetBindInfoFailed() {
    }

    public void onDeleteBindInfoSuccess(String type) {
    }

    public void onDeleteBindInfoFailed() {
    }

    public void onGetCurrentUserInfoSuccess(UserInfo info) {
    }

    public void onGetCurrentUserInfoFailed() {
    }

    public void onModifyUserInfoSuccess(UserInfo info) {
    }

    public void onModifyUserInfoFailed() {
    }

    public void onSendPasswordRetrievalSmsCodeSuccess(String smsId) {
    }

    public void onSendPasswordRetrievalSmsCodeFailed() {
    }

    public void onSetPasswordSuccess() {
    }

    public void onSetPasswordFailed() {
    }
}
