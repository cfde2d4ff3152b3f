package com.elveza.dd.profile;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.user.AboutActivity;
import com.elveza.dd.ui.activity.user.ReportViolateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportWorkTest {

    @Test
    public void aWorkIsReportedWithTextAndContactThroughItsRoute() throws Exception {
        Phone phone = ProfileScreen.openMine("13800000001");
        // as the work detail's menu opens it
        ARouter.getInstance().build("/user/ReportViolateActivity")
                .withString("violateType", "opus").withLong("targetId", 2).navigation(phone.foreground());
        phone.settle();
        assertTrue(phone.foreground() instanceof ReportViolateActivity);

        phone.step("type edit_text 盗用了我的作品");
        phone.step("type contact_way 13800000001");
        phone.step("tap btn_title_right");

        assertEquals("举报信息已提交", phone.toast());
        assertFalse(phone.foreground() instanceof ReportViolateActivity);
    }

    @Test
    // text measured for real: the page fits its text above the company name
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aboutShowsTheVersion() throws Exception {
        Phone phone = ProfileScreen.openSettings("13800000001");
        phone.step("tap about");

        assertTrue(phone.foreground() instanceof AboutActivity);
        assertTrue(ProfileScreen.text(phone, "tv_version").contains("V1.0.0"));
    }
}
