package com.elveza.dd.home;

import android.view.View;

import com.elveza.commondev.ui.view.viewpager.ViewPager;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.response.song.GetOpusListResponse;
import com.elveza.dd.host.Phone;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.ui.adapter.VideoListAdapter.VideoViewHolder;
import com.elveza.dd.ui.fragment.home.RecommandFragment;
import com.elveza.dd.ui.fragment.home.VideoPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorkDetailTest {

    /** Taps the card in view; the work detail opens over the feed. */
    private static VideoPageFragment openDetail(Phone phone) throws Exception {
        RecommandFragment feed = HomeScreen.page(phone, RecommandFragment.class);
        HomeScreen.tap(phone, HomeScreen.card(feed, feed.getCurrentPosition()).videoView);
        return HomeScreen.page(phone, VideoPageFragment.class);
    }

    private static View detailLayer(Phone phone) {
        return phone.foreground().findViewById(R.id.home_detail);
    }

    private static void logInAs(Phone phone, String number) throws Exception {
        RecommandFragment feed = HomeScreen.page(phone, RecommandFragment.class);
        HomeScreen.tap(phone, HomeScreen.card(feed, 0).likeContainer);
        HomeScreen.logIn(phone, number);
    }

    @Test
    public void aTapOnTheCardOpensItsDetailAndBackReturnsToTheSameCard() throws Exception {
        Phone phone = new Phone().boot();
        RecommandFragment feed = HomeScreen.page(phone, RecommandFragment.class);
        Opus opus = feed.getOpuses().get(0);

        VideoPageFragment detail = openDetail(phone);

        assertEquals(View.VISIBLE, detailLayer(phone).getVisibility());
        assertEquals("@ " + opus.author.userName, HomeScreen.detailCard(detail, 0).userName.getText().toString());
        assertTrue(AppManager.getInstance().getProxyManager().isPlaying(opus.opusUrl, 0));

        phone.step("back");

        assertEquals(View.INVISIBLE, detailLayer(phone).getVisibility());
        assertEquals(0, feed.getCurrentPosition());
        assertTrue(HomeScreen.card(feed, 0).videoView.isPlaying());
    }

    @Test
    public void theAuthorsProfileIsNextToTheVideo() throws Exception {
        Phone phone = new Phone().boot();
        VideoPageFragment detail = openDetail(phone);
        ViewPager pager = (ViewPager) detailLayer(phone).findViewById(R.id.viewpager);

        HomeScreen.tap(phone, HomeScreen.detailCard(detail, 0).userHead);
        assertEquals(1, pager.getCurrentItem());

        phone.step("back");
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, detailLayer(phone).getVisibility());
    }

    @Test
    public void theMenuOfAnOwnWorkMakesItPrivateAndPublicAndDeletesIt() throws Exception {
        Phone phone = new Phone().boot();
        logInAs(phone, "13800000001");
        Opus opus = HomeScreen.page(phone, RecommandFragment.class).getOpuses().get(0);
        assertEquals(1L, opus.author.userId);
        VideoViewHolder card = HomeScreen.detailCard(openDetail(phone), 0);

        HomeScreen.tap(phone, card.shareContainer);
        phone.step("tap 转私密");
        assertEquals(0, HomeScreen.backend(phone, opus.opusId).publicStatus);

        HomeScreen.tap(phone, card.shareContainer);
        phone.step("tap 发布");
        assertEquals(1, HomeScreen.backend(phone, opus.opusId).publicStatus);

        HomeScreen.tap(phone, card.shareContainer);
        phone.step("tap 删除");
        assertNull(HomeScreen.backend(phone, opus.opusId));
    }

    @Test
    public void theDetailOfAnotherUsersWorkFollowsTheAuthorAndItsMenuSavesTheVideoAndReportsIt() throws Exception {
        Phone phone = new Phone().boot();
        logInAs(phone, "13800000003");
        Opus opus = HomeScreen.page(phone, RecommandFragment.class).getOpuses().get(0);
        assertEquals(1L, opus.author.userId);
        VideoPageFragment detail = openDetail(phone);
        VideoViewHolder card = HomeScreen.detailCard(detail, 0);

        // the seed's user 3 follows user 1: the button unfollows, then follows again
        HomeScreen.tap(phone, card.followButton);
        assertFalse(followsSomeWorkOf(phone, 1L));
        HomeScreen.tap(phone, card.followButton);
        assertTrue(followsSomeWorkOf(phone, 1L));

        HomeScreen.tap(phone, card.shareContainer);
        phone.step("tap 保存到本地");
        assertTrue(phone.toast(), phone.toast().startsWith("文件保存至:"));

        HomeScreen.tap(phone, card.shareContainer);
        phone.step("tap 举报");
        assertEquals("ReportViolateActivity", phone.foreground().getClass().getSimpleName());
    }

    /** Whether the following feed, as the backend serves it, holds a work of that author. */
    private static boolean followsSomeWorkOf(Phone phone, long authorId) throws Exception {
        final java.util.List<Opus> out = new java.util.ArrayList<>();
        AppManager.getInstance().getFileCache().getCourseService().getOpusListOfUser(0, new ResponseCallback<GetOpusListResponse>() {
            @Override
            public void onSuccess(GetOpusListResponse data) {
                out.addAll(data.data.opus);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        phone.settle();
        for (Opus o : out) {
            if (o.author.userId == authorId) {
                return true;
            }
        }
        return false;
    }
}
