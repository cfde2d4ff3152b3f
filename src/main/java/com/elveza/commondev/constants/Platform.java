/*
 * Defines the string constant naming the Android platform.
 */
package com.elveza.commondev.constants;

public class Platform {
    public static final String ANDROID  = "Android";
}
