package com.elveza.dd.session;

import com.elveza.dd.data.entity.ServerToken;
import com.elveza.dd.data.entity.response.user.GetUserInfoResponse;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.host.Phone;
import com.elveza.dd.module.api.ApiClient;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Test
    public void anExpiredTokenIsRefreshedAndADeviceOnlyAnswerEndsTheUserSession() throws Exception {
        Phone phone = new Phone().boot();
        LoginPref.checkLogin();
        phone.settle();
        phone.step("type phone_num 13800000001");
        phone.step("type password 123456");
        phone.step("tap login");
        assertTrue(LoginPref.hasUserPermission());

        // some seconds later, the access token the app sends has expired on the server (100202)
        ServerToken token = LoginPref.getUserToken();
        String before = token.accessToken;
        token.accessTokenTimeStamp -= 10000;
        LoginPref.setUserLoginToken(token);
        AppManager.getInstance().getFileCache().setToken("expired");
        AppManager.getInstance().getFileCache().getAccountService().getPasswordStatus(null);
        phone.settle();
        // 100202 -> refresh: a new access token, saved and sent from now on
        assertNotEquals(before, LoginPref.getUserToken().accessToken);
        assertEquals(LoginPref.getUserToken().accessToken, ApiClient.sessionHeaders.get("DidolToken"));
        assertTrue(LoginPref.hasUserPermission());

        // the server answers a user call as for a device (100203): the user is logged out locally
        AppManager.getInstance().getFileCache().setToken(LoginPref.getDeviceToken().accessToken);
        AppManager.getInstance().getFileCache().getAccountService().getPasswordStatus(null);
        phone.settle();
        assertFalse(LoginPref.hasUserLogin());
        final int[] answer = {-1};
        AppManager.getInstance().getFileCache().getAccountService().getUserInfoById(1, new ResponseCallback<GetUserInfoResponse>() {
            @Override
            public void onSuccess(GetUserInfoResponse result) {
                answer[0] = 0;
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                answer[0] = errorCode;
            }
        });
        phone.settle();
        assertEquals(0, answer[0]);
    }
}
