package com.elveza.dd.maker;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elveza.dd.host.Phone;

import java.util.ArrayList;
import java.util.List;

/** The maker's screens as the tests reach them: a signed-in user on the lyric screen, texts on it. */
final class Maker {

    private Maker() {
    }

    /** Boots, signs in as the seed's first user and opens the lyric screen from its deep link. */
    static Phone lyricScreen() throws Exception {
        Phone phone = new Phone().boot();
        if (texts(phone.window()).contains("继续")) {
            // the feed's prompt before playing on mobile data
            phone.step("tap 继续");
        }
        // signing in as the app asks for it: the login screen opens (a user of an earlier test
        // in this sandbox may still be signed in)
        if (!com.elveza.dd.data.preferences.LoginPref.checkLogin()) {
            phone.settle();
            phone.step("type phone_num 13800000001");
            phone.step("type password 123456");
            phone.step("tap login");
        }
        // a fresh app process starts from the first accompaniment (the sandbox keeps statics)
        com.elveza.dd.ui.dialog.AccompanimentPickerDialog.clearCache();
        phone.step("intent tuneme://lyricedit");
        return phone;
    }

    /** A finger dragging the view sideways by dx and letting go. */
    static void swipe(Phone phone, View view, float dx) throws Exception {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100 + dx, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100 + dx, 10, 0));
        phone.settle();
    }

    /** The list row (the item view of a RecyclerView) that shows the text. */
    static View row(Phone phone, String text) {
        View view = phone.find(text);
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Page index of the first ViewPager under the view. */
    static View page(View view, int index) {
        if (view instanceof android.support.v4.view.ViewPager) {
            return ((com.elveza.dd.ui.adapter.ListPagerAdapter) ((android.support.v4.view.ViewPager) view).getAdapter()).getViews().get(index);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View page = page(((ViewGroup) view).getChildAt(i), index);
                if (page != null) {
                    return page;
                }
            }
        }
        return null;
    }

    /** The shown texts under the view, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
