package com.tuya.alivideo.config;

/**
 * Where the video SDK's resources lie. RESOURCE_DIR ends in a separator and holds "filter/", one
 * folder per filter (icon.png and the filter's config); AliVideoManager.init sets and fills it.
 */
public class AliVideoConfig {
    public static String RESOURCE_DIR = "";

    /** Folder under the app's files dir and under assets that holds the resources. */
    public static final String RESOURCE_FOLDER = "alivideo";
}
