package com.elveza.dd.utils;

import java.io.File;

/**
 * File helpers: recursive delete and size, silent on failure.
 */
public class FileUtils {

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** Deletes what a folder holds and keeps the folder. */
    public static void deleteFiles(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }

    public static void deleteDir(File dir) {
        deleteFile(dir);
    }

    /** Bytes held by a file or folder. */
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }
}
