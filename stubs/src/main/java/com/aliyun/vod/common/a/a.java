package com.aliyun.vod.common.a;

/**
 * Stand-in for the Aliyun VOD SDK's start-up (obfuscated class a): nothing to set up.
 */
public class a {
    private static final a INSTANCE = new a();

    public static a a() {
        return INSTANCE;
    }

    public void b() {
    }
}
