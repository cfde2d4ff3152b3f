/*
 * Shares the owner's work 1, the signed-in user's profile and topic 1 in turn through
 * ShareDialogHelper's menus. Each share goes to a different platform entry, and each must end in a
 * success toast.
 */
package com.elveza.dd.comments;

import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.utils.ShareDialogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
// the share image is decoded for real
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    @Test
    public void aWorkAUserAndATopicAreSharedToThePlatformChosen() throws Exception {
        Phone phone = Session.loginAs("13800000001");
        Opus opus = Session.opus(phone, 1, false);

        ShareDialogHelper.showOpusShareMenu(phone.foreground(), opus, null);
        phone.settle();
        phone.find("分享到");
        phone.step("tap 微信好友");
        assertEquals("分享成功", phone.toast());
        // Picking a platform closes the menu; ShadowDialog's latest dialog is that menu.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ShareDialogHelper.showUserShareMenu(phone.foreground(), LoginPref.getUserInfo(), phone.foreground());
        phone.settle();
        phone.step("tap 新浪微博");
        assertEquals("分享成功", phone.toast());

        // Session.topic turns an error answer into an AssertionError, so a failing topic call
        // stops the test here.
        ShareDialogHelper.showTopicShareMenu(phone.foreground(), Session.topic(phone, 1), phone.foreground());
        phone.settle();
        phone.step("tap QQ空间");
        assertEquals("分享成功", phone.toast());
    }
}
