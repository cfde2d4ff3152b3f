/*
 * A logged-in user's web page receives the session, and a follow sent from that page is answered.
 * The test logs in as 13800000003 from the follow gate and opens the banner's web view. It then
 * calls the bridge's send as the page's script would. Last, it reads the messages queued on the
 * web view, which are still waiting for the page to load.
 */
package com.elveza.dd.find;

import android.webkit.WebView;

import com.elveza.dd.R;
import com.elveza.dd.host.Phone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebFollowLoggedInTest {

    @Test
    public void thePageGetsTheSessionAndAFollowIsSentBack() throws Exception {
        Phone phone = FindScreen.start();
        phone.step("tap follow");
        FindScreen.login(phone, "13800000003");
        phone.step("tap banner_image");
        WebView web = (WebView) phone.foreground().findViewById(R.id.webView);

        // the page sends a follow through the bridge's JavaScript interface
        Object bridge = shadowOf(web).getJavascriptInterface("DDBridge");
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        // The data value is itself a JSON string, so JSONObject.quote wraps the inner object.
        send.invoke(bridge, "{\"handlerName\":\"onFollowIconClick\",\"data\":" + JSONObject.quote("{\"userId\":2}") + "}");
        phone.settle();

        // what waits for the page to finish loading, in order
        Field queued = web.getClass().getSuperclass().getDeclaredField("mStartupMessages");
        queued.setAccessible(true);
        String messages = String.valueOf((List<?>) queued.get(web));
        // In this order: initAuth carrying a DidolToken with user 3, then onFollow reporting
        // isFollowed 1 for user 2. The (?s) flag lets each .* cross line breaks.
        assertTrue(messages, messages.matches("(?s).*initAuth.*DidolToken.*userId.*:3.*onFollow.*isFollowed.*:1.*userId.*:2.*"));
    }
}
