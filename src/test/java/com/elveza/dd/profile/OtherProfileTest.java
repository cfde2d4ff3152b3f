package com.elveza.dd.profile;

import android.view.View;

import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.common.CommonListActivity;
import com.elveza.dd.ui.activity.user.PersonCenterActivity;
import com.elveza.dd.ui.activity.user.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OtherProfileTest {

    /** Logged in as 阿唱, the author's profile of the feed card in view (节拍). */
    private Phone openAuthor() throws Exception {
        Phone phone = ProfileScreen.openMine("13800000001");
        phone.step("tap 首页");
        ProfileScreen.dismissDataPrompt(phone);
        phone.step("tap user_head");
        assertTrue(phone.foreground() instanceof PersonCenterActivity);
        assertEquals("节拍", ProfileScreen.text(phone, "tv_name"));
        return phone;
    }

    @Test
    public void aFollowedAuthorShowsInTheFollowingList() throws Exception {
        Phone phone = openAuthor();

        phone.step("tap btn_concern");
        phone.step("back");
        phone.step("tap 我的");
        phone.step("tap tv_follow");

        assertTrue(phone.foreground() instanceof CommonListActivity);
        assertTrue(phone.screen().contains("节拍"));
        assertTrue(phone.screen().contains("小调"));
    }

    @Test
    public void aBlacklistedAuthorIsListedInSettingsAndRemoved() throws Exception {
        Phone phone = openAuthor();

        ProfileScreen.tapMore(phone);
        phone.step("tap 拉黑");
        assertEquals("拉黑成功", phone.toast());

        phone.step("back");
        phone.step("tap 我的");
        ProfileScreen.tapMore(phone);
        phone.step("tap 设置");
        assertTrue(phone.foreground() instanceof SettingActivity);
        phone.step("tap blacklist");
        assertTrue(phone.foreground() instanceof CommonListActivity);
        assertTrue(phone.screen().contains("节拍"));

        ((View) phone.find("节拍").getParent().getParent()).performClick();
        phone.settle();
        phone.step("tap 从黑名单移除");
        assertEquals("移除成功", phone.toast());
        assertFalse(phone.screen().contains("节拍"));
    }

    @Test
    public void reportingTheAuthorSendsTheChosenReason() throws Exception {
        Phone phone = openAuthor();

        ProfileScreen.tapMore(phone);
        phone.step("tap 举报");
        phone.step("tap 垃圾广告");

        assertEquals("举报成功", phone.toast());
    }
}
