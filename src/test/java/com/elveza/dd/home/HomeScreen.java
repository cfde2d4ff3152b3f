package com.elveza.dd.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.elveza.dd.R;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.response.song.GetDetailOpusPageResponse;
import com.elveza.dd.host.Phone;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.ui.adapter.RecommendPageAdapter.RecommendViewHolder;
import com.elveza.dd.ui.adapter.VideoListAdapter.VideoViewHolder;
import com.elveza.dd.ui.fragment.home.RecommandFragment;
import com.elveza.dd.ui.fragment.home.VideoPageFragment;


/** The home screen's parts as the tests reach them: pages, cards, the login screen and the backend. */
public final class HomeScreen {

    private HomeScreen() {
    }

    /** Starts the app on the phone (on Wi-Fi). */
    static Phone start() throws Exception {
        Phone phone = new Phone().boot();
        phone.settle();
        return phone;
    }

    /** The first fragment of the given type in the foreground activity, its children included. */
    static <T extends Fragment> T page(Phone phone, Class<T> type) {
        return find(((FragmentActivity) phone.foreground()).getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f.isAdded()) {
                T child = find(f.getChildFragmentManager().getFragments(), type);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    static RecyclerView list(Fragment page) {
        View list = page.getView().findViewById(R.id.list_content);
        return (RecyclerView) (list != null ? list : page.getView().findViewById(R.id.video_list));
    }

    static RecommendViewHolder card(Fragment page, int position) {
        return (RecommendViewHolder) list(page).findViewHolderForAdapterPosition(position);
    }

    static VideoViewHolder detailCard(Fragment videoPage, int position) {
        return (VideoViewHolder) list(videoPage).findViewHolderForAdapterPosition(position);
    }

    /** A finger on the view, then the screen settles. */
    static void tap(Phone phone, View view) throws Exception {
        view.performClick();
        phone.settle();
    }

    /** A finger pulling the view down from its top. */
    static void pullDown(Phone phone, View view) throws Exception {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 600; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        phone.settle();
    }

    /** Logs in on the login screen in front with a seed user's phone number. */
    static void logIn(Phone phone, String number) throws Exception {
        phone.step("type phone_num " + number);
        phone.step("type password 123456");
        phone.step("tap login");
    }

    /** Taps the card in view; the work detail opens over the feed. */
    static VideoPageFragment openDetail(Phone phone) throws Exception {
        RecommandFragment feed = page(phone, RecommandFragment.class);
        tap(phone, card(feed, feed.getCurrentPosition()).videoView);
        return page(phone, VideoPageFragment.class);
    }

    /** The layer over the tabs that holds the work detail. */
    static View detailLayer(Phone phone) {
        return phone.foreground().findViewById(R.id.home_detail);
    }

    /** A guest's like leads to the login screen; logs in there as a seed user. */
    static void logInFromTheFeed(Phone phone, String number) throws Exception {
        tap(phone, card(page(phone, RecommandFragment.class), 0).likeContainer);
        logIn(phone, number);
    }

    /** The work as the backend has it now (null when it is gone), asked through the app's own API. */
    public static Opus backend(Phone phone, long opusId) throws Exception {
        final Opus[] out = new Opus[1];
        AppManager.getInstance().getFileCache().getOpusCommentService().getOpusDetail(opusId, null,
                new ResponseCallback<GetDetailOpusPageResponse>() {
                    @Override
                    public void onSuccess(GetDetailOpusPageResponse data) {
                        out[0] = data.data.opus;
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
        phone.settle();
        return out[0];
    }
}
