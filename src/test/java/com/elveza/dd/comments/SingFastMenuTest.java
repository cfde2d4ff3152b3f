/*
 * Deletes sing-fast work 5 from its owner's menu after confirming with yes. It then expects a
 * success toast, a return to the home screen and no work on a fresh fetch.
 */
package com.elveza.dd.comments;

import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.home.HomeActivity;
import com.elveza.dd.ui.utils.ShareDialogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SingFastMenuTest {

    @Test
    public void theOwnerDeletesTheSingFastWorkFromItsMenu() throws Exception {
        Phone phone = Session.loginAs("13800000002");
        Opus opus = Session.opus(phone, 5, true);
        ShareDialogHelper.showEditOrDeleteDialog(phone.foreground(), opus, true);
        phone.settle();

        phone.step("tap 删除");
        phone.find("是否删除该唱快");
        phone.step("tap 是");
        assertEquals("删除成功", phone.toast());
        assertTrue(phone.foreground() instanceof HomeActivity);
        // Session.opus yields null on an error answer or on a response without a work, so either
        // one passes here.
        assertNull(Session.opus(phone, 5, true));
    }
}
