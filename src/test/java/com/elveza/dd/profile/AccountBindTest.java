/*
 * Binds WeChat to a signed-in account from the account bind screen and then unbinds it.
 * signInAccount sets dd.account before any test, and the WeChat sign-in answers with that account.
 */
package com.elveza.dd.profile;

import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.user.AccountBindActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountBindTest {

    @BeforeClass
    public static void signInAccount() {
        // the account the WeChat sign-in stand-in answers for
        System.setProperty("dd.account", "binder");
    }

    @Test
    public void weChatIsBoundThroughItsSignInAndUnbound() throws Exception {
        Phone phone = ProfileScreen.openSettings("13800000002");
        phone.step("tap account");
        phone.step("tap account_bind");
        assertTrue(phone.foreground() instanceof AccountBindActivity);
        // Before binding, weixin_id shows 未绑定.
        assertEquals("未绑定", ProfileScreen.text(phone, "weixin_id"));

        phone.step("tap bind_wechat");

        assertEquals("微信绑定成功", phone.toast());
        // The shown id equals the dd.account value set in signInAccount.
        assertEquals("binder", ProfileScreen.text(phone, "weixin_id"));

        // the phone number stays bound, so WeChat may go
        phone.step("tap bind_wechat");
        // Tapping the bound entry again asks for confirmation, and unbinding happens only after
        // confirm is tapped.
        phone.step("tap confirm");
        assertEquals("未绑定", ProfileScreen.text(phone, "weixin_id"));
    }
}
