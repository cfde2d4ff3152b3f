/*
 * Delivers a push whose kind is under the key verb instead of type, and checks that no
 * notification appears on screen.
 */
package com.elveza.dd.find;

import com.elveza.dd.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PushNoticeVerbTest {

    @Test
    public void aNewMessageNoticeIsNotShownAsASystemMessage() throws Exception {
        Phone phone = new Phone().boot();
        phone.step("push {\"verb\":\"NewMessageNofity\",\"data\":{\"introduction\":\"新消息\",\"url\":\"https://app.example/msg\"}}");

        assertFalse(phone.screen().contains("notification:"));
    }
}
