/*
 * Checks that when the server refuses device registration, startup shows the server's message as a
 * toast and stores no device id.
 */
package com.elveza.dd;

import com.elveza.dd.data.preferences.RegisterPref;
import com.elveza.dd.host.Phone;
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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RefusedRegistrationTest {

    @Test
    public void aRefusedRegistrationShowsTheServersMessage() throws Exception {
        // Bound to loopback on port 0 so the system picks a free port, which is read back to build
        // the api url.
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Every path gets the same answer: the refusal comes as HTTP 200 with an errorCode
                // in the body, so the app has to read the body to notice it.
                byte[] body = "{\"errorCode\":100999,\"message\":\"设备注册暂停\"}".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        refusing.start();
        // Set before boot so the app's requests go to this server.
        System.setProperty("dd.api.url", "http://127.0.0.1:" + refusing.getAddress().getPort() + "/");

        Phone phone = new Phone().boot();

        assertEquals("设备注册暂停", phone.toast());
        assertTrue(RegisterPref.getDeviceId().isEmpty());
        refusing.stop(0);
    }
}
