/*
 * Opens the edit-or-delete menu for sing-fast work 5, as its owner, and checks that the cancel
 * entry dismisses it. The work is fetched through the simple detail call.
 */
package com.elveza.dd.comments;

import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.dialog.ShareDialog;
import com.elveza.dd.ui.utils.ShareDialogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SingFastMenuCancelTest {

    @Test
    public void cancelClosesTheOwnersMenu() throws Exception {
        Phone phone = Session.loginAs("13800000002");
        Opus opus = Session.opus(phone, 5, true);
        ShareDialogHelper.showEditOrDeleteDialog(phone.foreground(), opus, true);
        phone.settle();
        // The isShowing check below reads the latest dialog again, so no other dialog may be shown
        // between these steps.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        phone.step("tap 取消");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
