package com.elveza.dd.home;


import com.elveza.dd.R;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.preferences.AppSettings;
import com.elveza.dd.host.Phone;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.ui.activity.home.HomeActivity;
import com.elveza.dd.ui.activity.login.LoginActivity;
import com.elveza.dd.ui.adapter.RecommendPageAdapter.RecommendViewHolder;
import com.elveza.dd.ui.fragment.home.RecommandFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecommendFeedTest {

    @Test
    public void listsTheSeedsPublicWorksAndPlaysOnlyTheCardInView() throws Exception {
        Phone phone = new Phone().boot();
        RecommandFragment feed = HomeScreen.page(phone, RecommandFragment.class);

        assertEquals(3, feed.getOpuses().size());
        String url = feed.getOpuses().get(0).opusUrl;
        assertTrue(AppManager.getInstance().getProxyManager().isPlaying(url, 0));

        HomeScreen.list(feed).smoothScrollToPosition(2);
        phone.settle();

        int current = feed.getCurrentPosition();
        assertNotEquals(0, current);
        assertFalse(AppManager.getInstance().getProxyManager().isPlaying(url, 0));
        assertTrue(AppManager.getInstance().getProxyManager().isPlaying(feed.getOpuses().get(current).opusUrl, current));
    }

    @Test
    public void theMuteButtonTurnsTheHomeSoundOffAndOn() throws Exception {
        Phone phone = new Phone().boot();
        RecommandFragment feed = HomeScreen.page(phone, RecommandFragment.class);
        boolean muted = AppSettings.hasHomeMute();

        HomeScreen.tap(phone, HomeScreen.card(feed, 0).muteContainer);
        assertEquals(!muted, AppSettings.hasHomeMute());

        HomeScreen.tap(phone, HomeScreen.card(feed, 0).muteContainer);
        assertEquals(muted, AppSettings.hasHomeMute());
    }

    @Test
    public void aGuestWhoLikesIsSentToTheLoginScreen() throws Exception {
        Phone phone = new Phone().boot();
        RecommandFragment feed = HomeScreen.page(phone, RecommandFragment.class);
        int likes = feed.getOpuses().get(0).likeCount;

        HomeScreen.tap(phone, HomeScreen.card(feed, 0).likeContainer);

        assertTrue(phone.foreground() instanceof LoginActivity);
        assertEquals(likes, HomeScreen.backend(phone, feed.getOpuses().get(0).opusId).likeCount);
    }

    @Test
    public void afterLoginALikeAndAnUnlikeChangeTheCountOnScreenAndInTheBackend() throws Exception {
        Phone phone = new Phone().boot();
        HomeScreen.tap(phone, HomeScreen.card(HomeScreen.page(phone, RecommandFragment.class), 0).likeContainer);
        HomeScreen.logIn(phone, "13800000002");
        assertTrue(phone.foreground() instanceof HomeActivity);
        RecommandFragment feed = HomeScreen.page(phone, RecommandFragment.class);
        Opus opus = feed.getOpuses().get(0);
        int likes = HomeScreen.backend(phone, opus.opusId).likeCount;
        RecommendViewHolder card = HomeScreen.card(feed, 0);

        HomeScreen.tap(phone, card.likeContainer);
        assertEquals(String.valueOf(likes + 1), card.likeCount.getText().toString());
        assertEquals(likes + 1, HomeScreen.backend(phone, opus.opusId).likeCount);
        assertEquals(1, HomeScreen.backend(phone, opus.opusId).isLiked);

        HomeScreen.tap(phone, card.likeContainer);
        assertEquals(String.valueOf(likes), card.likeCount.getText().toString());
        assertEquals(likes, HomeScreen.backend(phone, opus.opusId).likeCount);
    }

    @Test
    public void aCardThatWasWatchedIsReportedWhenTheFeedMovesOn() throws Exception {
        Phone phone = new Phone().boot();
        RecommandFragment feed = HomeScreen.page(phone, RecommandFragment.class);
        Opus first = feed.getOpuses().get(0);
        int watched = HomeScreen.backend(phone, first.opusId).watchCount;

        HomeScreen.list(feed).smoothScrollToPosition(2);
        phone.settle();

        assertEquals(watched + 1, HomeScreen.backend(phone, first.opusId).watchCount);
    }

    @Test
    public void pullingDownLoadsTheFirstPageAgain() throws Exception {
        Phone phone = new Phone().boot();
        HomeScreen.tap(phone, HomeScreen.card(HomeScreen.page(phone, RecommandFragment.class), 0).likeContainer);
        HomeScreen.logIn(phone, "13800000001");
        RecommandFragment feed = HomeScreen.page(phone, RecommandFragment.class);
        assertEquals(3, feed.getOpuses().size());
        // the seed's private work 4 of this user is made public meanwhile
        AppManager.getInstance().getFileCache().getSongApi().publishOpus(4, null);
        phone.settle();

        HomeScreen.pullDown(phone, feed.getView().findViewById(R.id.refresh_layout));

        assertEquals(4, feed.getOpuses().size());
    }
}
