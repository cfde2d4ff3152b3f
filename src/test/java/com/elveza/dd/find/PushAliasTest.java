/*
 * Logs in through the famous list's follow gate and checks two results. A broadcast must have
 * carried the alias "3", and the stored flag is_set_jpush_alias must read true.
 */
package com.elveza.dd.find;

import android.content.Intent;

import com.elveza.commondev.data.DataBankFactory;
import com.elveza.dd.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushAliasTest {

    @Test
    public void aLoginBindsTheUsersAliasAndTheResultIsRecorded() throws Exception {
        Phone phone = FindScreen.start();
        phone.step("tap follow");
        FindScreen.login(phone, "13800000003");

        boolean bound = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // |= keeps bound true once any intent matches. Intents without the extra give null,
            // which equals on the literal simply rejects.
            bound |= "3".equals(sent.getStringExtra("cn.jpush.android.ALIAS"));
        }
        assertTrue(bound);
        assertTrue(DataBankFactory.get(RuntimeEnvironment.getApplication()).get("is_set_jpush_alias", false));
    }
}
