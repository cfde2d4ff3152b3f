package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Stand-in for OkGo's HttpLoggingInterceptor: logs each request and response, with headers and
 * text bodies, to java.util.logging under the given tag.
 */
public class HttpLoggingInterceptor implements Interceptor {
    /**
     * OkGo also has NONE, BASIC and HEADERS; here only BODY exists, and a print level left null
     * turns logging off.
     */
    public enum Level {
        BODY
    }

    private final Logger logger;
    private Level printLevel;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == null) {
            return chain.proceed(request);
        }
        StringBuilder log = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url()).append('\n')
                .append(request.headers());
        if (request.body() != null && isText(request.body().contentType())) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            log.append(buffer.readUtf8()).append('\n');
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        log.append("<-- ").append(response.code()).append(' ').append(response.message()).append(' ')
                .append((System.nanoTime() - start) / 1000000).append("ms\n").append(response.headers());
        if (response.body() != null && isText(response.body().contentType())) {
            log.append(response.peekBody(Long.MAX_VALUE).string());
        }
        // The whole exchange goes out as one log record, where OkGo logs it line by line.
        logger.log(colorLevel, log.toString());
        return response;
    }

    private static boolean isText(MediaType type) {
        return type != null && ("text".equals(type.type()) || type.subtype().contains("json") || type.subtype().contains("xml"));
    }
}
