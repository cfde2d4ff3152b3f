/*
 * Signs in through QQ as account "9", which has no phone, and binds a phone number with an SMS
 * code. The flow goes through profile, settings, account and account bind, then number, next,
 * password and code. It ends by checking the toast, the return to AccountBindActivity and the
 * masked number.
 */
package com.elveza.dd.profile;

import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.user.AccountBindActivity;
import com.elveza.dd.ui.activity.user.BindPhoneActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    @BeforeClass
    public static void signInAccount() {
        // a QQ account new to the backend: registered through its sign-in, with no phone
        System.setProperty("dd.account", "9");
    }

    @Test
    public void aPhoneIsBoundWithAnSmsCode() throws Exception {
        Phone phone = new Phone().boot();
        // As in Maker.lyricScreen, checkLogin makes the app ask for sign-in, and settle lets the
        // login screen come up before qq_login is tapped.
        LoginPref.checkLogin();
        phone.settle();
        phone.step("tap qq_login");
        phone.step("tap 我的");
        ProfileScreen.tapMore(phone);
        phone.step("tap 设置");
        phone.step("tap account");
        phone.step("tap account_bind");
        assertEquals("未绑定", ProfileScreen.text(phone, "mobile_phoneNum"));

        phone.step("tap bind_mobile_phone");
        assertTrue(phone.foreground() instanceof BindPhoneActivity);
        phone.step("type edit_text_phone 13900000123");
        phone.step("tap next");
        phone.step("type edit_text_password 654321");
        // The code is taken from Phone.server() for the same number typed at the first step.
        phone.step("type edit_text_code " + Phone.server().lastSmsCode("13900000123"));
        phone.step("tap bind");

        assertEquals("手机绑定成功", phone.toast());
        assertTrue(phone.foreground() instanceof AccountBindActivity);
        // The number is shown masked: 13900000123 keeps 139 and 0123, with four stars between
        // them.
        assertEquals("139****0123", ProfileScreen.text(phone, "mobile_phoneNum"));
    }
}
