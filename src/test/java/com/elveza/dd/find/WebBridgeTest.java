package com.elveza.dd.find;

import android.webkit.WebView;

import com.elveza.dd.R;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.activity.common.WebViewActivity;
import com.elveza.dd.ui.activity.home.FamousPeopleRankActivity;
import com.elveza.dd.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    /** What the page does: sends a message through the bridge's JavaScript interface. */
    private static void pageSends(WebView webView, String handler, String data) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("DDBridge");
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, "{\"handlerName\":\"" + handler + "\",\"data\":" + org.json.JSONObject.quote(data) + "}");
    }

    @Test
    public void theRankPageGetsTheBridgeAndItsAvatarOpensTheProfile() throws Exception {
        Phone phone = new Phone().boot();
        phone.step("tap 发现");
        phone.step("tap famous_list_container");

        assertTrue(phone.foreground() instanceof FamousPeopleRankActivity);
        assertTrue(phone.screen().contains("url=https://rank.example/fame/ handlers=[onFollowIconClick, onUnFollowIconClick, onUserIconClick]"));
        pageSends((WebView) phone.foreground().findViewById(R.id.webView), "onUserIconClick", "{\"userId\":2}");
        phone.settle();
        assertEquals("PersonCenterActivity", phone.foreground().getClass().getSimpleName());
    }

    @Test
    public void aFollowFromThePageNeedsALogin() throws Exception {
        Phone phone = new Phone().boot();
        phone.step("tap 发现");
        phone.step("tap banner_image");
        assertTrue(phone.foreground() instanceof WebViewActivity);

        pageSends((WebView) phone.foreground().findViewById(R.id.webView), "onFollowIconClick", "{\"userId\":2}");
        phone.settle();
        assertTrue(phone.foreground() instanceof LoginActivity);
    }

    @Test
    public void aPushedMessageIsANotificationThatOpensItsPage() throws Exception {
        Phone phone = new Phone().boot();
        phone.step("push {\"type\":\"ActivityNofity\",\"data\":{\"introduction\":\"新活动上线\",\"url\":\"https://app.example/activity\"}}");
        assertTrue(phone.screen().contains("notification: 系统消息 / 新活动上线"));

        phone.step("notification");
        assertTrue(phone.foreground() instanceof WebViewActivity);
        assertTrue(phone.screen().contains("url=https://app.example/activity"));
    }
}
