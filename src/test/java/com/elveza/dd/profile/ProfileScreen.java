package com.elveza.dd.profile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravovio.pressable.PressableImageView;
import com.elveza.dd.R;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.login.LoginActivity;
import com.elveza.dd.ui.activity.user.SettingActivity;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** The profile screens as the tests reach them: logging in, tab 4, the title bar's more button. */
final class ProfileScreen {

    private ProfileScreen() {
    }

    /** Closes the "playing on mobile data" prompt when the home feed shows it. */
    static void dismissDataPrompt(Phone phone) throws Exception {
        View title = phone.window().findViewById(R.id.tv_title);
        if (title instanceof TextView && ((TextView) title).getText().toString().contains("流量")) {
            phone.step("tap cancel");
        }
    }

    /** Boots, logs in with a seed user through tab 4's login gate and opens tab 4. */
    static Phone openMine(String number) throws Exception {
        Phone phone = new Phone().boot();
        dismissDataPrompt(phone);
        phone.step("tap 我的");
        if (phone.foreground() instanceof LoginActivity) {
            phone.step("type phone_num " + number);
            phone.step("type password 123456");
            phone.step("tap login");
            dismissDataPrompt(phone);
            phone.step("tap 我的");
        }
        return phone;
    }

    /** Logged in with a seed user, the settings screen opened from tab 4's more menu. */
    static Phone openSettings(String number) throws Exception {
        Phone phone = openMine(number);
        tapMore(phone);
        phone.step("tap 设置");
        assertTrue(phone.foreground() instanceof SettingActivity);
        return phone;
    }

    /** The text of a view on the screen, by id name. */
    static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** Taps the title bar's "more" button (the last image button of the shown title bar). */
    static void tapMore(Phone phone) throws Exception {
        ViewGroup titleBar = (ViewGroup) phone.find("titleBar");
        View more = null;
        for (int i = 0; i < titleBar.getChildCount(); i++) {
            if (titleBar.getChildAt(i) instanceof PressableImageView) {
                more = titleBar.getChildAt(i);
            }
        }
        more.performClick();
        phone.settle();
    }

    /** The first fragment of the given type in the foreground activity, its children included. */
    static <T extends Fragment> T page(Phone phone, Class<T> type) {
        return find(((FragmentActivity) phone.foreground()).getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.isVisible()) {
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
}
