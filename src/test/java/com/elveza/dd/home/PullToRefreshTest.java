/*
 * Pulling the recommend feed down fetches its first page again. After the backend makes private
 * work 4 public, the list grows from 3 works to 4.
 */
package com.elveza.dd.home;

import com.elveza.dd.R;
import com.elveza.dd.host.Phone;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.ui.fragment.home.RecommandFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    @Test
    public void pullingDownLoadsTheFirstPageAgain() throws Exception {
        Phone phone = HomeScreen.start();
        HomeScreen.logInFromTheFeed(phone, "13800000001");
        RecommandFragment feed = HomeScreen.page(phone, RecommandFragment.class);
        assertEquals(3, feed.getOpuses().size());
        // the seed's private work 4 of this user is made public meanwhile
        AppManager.getInstance().getFileCache().getSongApi().publishOpus(4, null);
        phone.settle();

        // pullDown presses at y 20 and moves in 20-pixel steps to 600 over 700 ms before lifting,
        // then settles.
        HomeScreen.pullDown(phone, feed.getView().findViewById(R.id.refresh_layout));

        assertEquals(4, feed.getOpuses().size());
    }
}
