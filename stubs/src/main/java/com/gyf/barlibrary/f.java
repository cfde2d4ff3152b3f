package com.gyf.barlibrary;

import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for ImmersionBar 2.x OSUtils (obfuscated class f): ROMs that take dark status bar icons before Android 6.
 */
public class f {

    // isMIUI6Later
    public static boolean b() {
        String name;
        try {
            name = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
        } catch (Exception e) {
            return false;
        }
        return version(name, "V") >= 6;
    }

    // isFlymeOS4Later
    public static boolean i() {
        return version(Build.DISPLAY, "Flyme") >= 4;
    }

    private static int version(String text, String prefix) {
        Matcher m = Pattern.compile(prefix + "\\D*(\\d+)", Pattern.CASE_INSENSITIVE).matcher(text == null ? "" : text);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }
}
