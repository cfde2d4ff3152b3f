package com.elveza.dd.profile;

import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.home.HomeActivity;
import com.elveza.dd.ui.activity.user.AccountSafeActivity;
import com.elveza.dd.ui.activity.user.EditUserInfoActivity;
import com.elveza.dd.ui.activity.user.SetPasswordActivity;
import com.elveza.dd.ui.activity.user.SuggestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Test
    public void aNewPasswordIsSetWithTheTextedCode() throws Exception {
        Phone phone = ProfileScreen.openSettings("13800000001");
        phone.step("tap account");
        assertTrue(phone.foreground() instanceof AccountSafeActivity);
        assertEquals("修改密码", ProfileScreen.text(phone, "set_password_type"));

        phone.step("tap modify_password");
        assertTrue(phone.foreground() instanceof SetPasswordActivity);
        phone.step("type edit_text_code " + Phone.server().lastSmsCode("13800000001"));
        phone.step("type edit_text_new_password 654321");
        phone.step("tap confirm");

        assertEquals("设置密码成功", phone.toast());
        assertTrue(phone.foreground() instanceof AccountSafeActivity);
    }
}
