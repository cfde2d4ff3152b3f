package com.elveza.dd.session;

import com.elveza.dd.data.entity.ServerToken;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.host.Phone;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.ui.activity.login.LoginActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginExpiredTest {

    /** A server that lets the device in and then answers every call with "login expired". */
    @Test
    public void anExpiredLoginLogsTheUserOutAndOpensTheLoginScreen() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String answer = path.endsWith("register/device") ? "{\"errorCode\":0,\"data\":{\"deviceId\":\"d1\"}}"
                        : path.endsWith("login/device") ? "{\"errorCode\":0,\"data\":{\"token\":{\"accessToken\":\"a1\","
                        + "\"accessExpiresIn\":7200,\"refreshToken\":\"r1\",\"refreshExpiresIn\":2592000}}}"
                        : "{\"errorCode\":100208,\"message\":\"登录过期\"}";
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        System.setProperty("dd.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Phone phone = new Phone().boot();
        ServerToken token = LoginPref.getDeviceToken();
        LoginPref.setUserLoginToken(token);
        LoginPref.setUserLoginStatus(true);

        AppManager.getInstance().getFileCache().getAccountService().getPasswordStatus(null);
        phone.settle();

        assertFalse(LoginPref.hasUserLogin());
        assertTrue(phone.foreground() instanceof LoginActivity);
        assertEquals("登录过期，请重新登录", phone.toast());
        server.stop(0);
    }
}
