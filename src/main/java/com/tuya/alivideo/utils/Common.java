package com.tuya.alivideo.utils;

import com.tuya.alivideo.config.AliVideoConfig;

/**
 * Older name of AliVideoConfig's resource folder (EffectFilterChoseDialog).
 */
public class Common {
    public static String QU_DIR = AliVideoConfig.RESOURCE_DIR;
}
