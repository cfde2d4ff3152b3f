/*
 * Opens the rank page from the find tab and checks that its web view loads the rank url with three
 * bridge handlers registered. It then plays the page's side of the bridge, sending onUserIconClick
 * for user 2, and expects the profile screen.
 */
package com.elveza.dd.find;

import android.webkit.WebView;

import com.elveza.dd.R;
import com.elveza.dd.ui.activity.home.FamousPeopleRankActivity;

import org.json.JSONObject;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;
import com.elveza.dd.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RankPageTest {

    /** What the page does: it sends a message through the bridge's JavaScript interface. */
    private static void pageSends(WebView webView, String handler, String data) throws Exception {
        // Robolectric's WebView shadow keeps the object added as a JavaScript interface under the
        // name DDBridge.
        Object bridge = shadowOf(webView).getJavascriptInterface("DDBridge");
        Method send = bridge.getClass().getMethod("send", String.class);
        // setAccessible lets reflection call send even when the bridge's class is not public.
        send.setAccessible(true);
        // The message is JSON with handlerName and data, where data is itself a JSON string.
        // JSONObject.quote escapes {"userId":2} into a quoted string value.
        send.invoke(bridge, "{\"handlerName\":\"" + handler + "\",\"data\":" + JSONObject.quote(data) + "}");
    }

    @Test
    public void theRankPageGetsTheBridgeAndAnAvatarTapOpensTheProfile() throws Exception {
        Phone phone = FindScreen.start();
        phone.step("tap famous_list_container");

        assertTrue(phone.foreground() instanceof FamousPeopleRankActivity);
        assertTrue(phone.screen().contains("url=https://rank.example/fame/ handlers=[onFollowIconClick, onUnFollowIconClick, onUserIconClick]"));
        pageSends((WebView) phone.foreground().findViewById(R.id.webView), "onUserIconClick", "{\"userId\":2}");
        phone.settle();
        // The profile screen is matched by its simple class name.
        assertEquals("PersonCenterActivity", phone.foreground().getClass().getSimpleName());
    }
}
