/*
 * Submits an empty search from the keyboard action and expects a prompt toast. The search screen
 * must still show 深夜独白.
 */
package com.elveza.dd.find;


import com.elveza.dd.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchEmptyKeywordTest {

    @Test
    public void anEmptyKeywordOnlyAsksForInput() throws Exception {
        Phone phone = FindScreen.start();
        phone.step("tap search_bar");
        phone.step("ime keyword");

        assertEquals("请输入内容", phone.toast());
        phone.find("深夜独白");
    }
}
