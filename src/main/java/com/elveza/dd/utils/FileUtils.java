/*
 * Recursive size and deletion over java.io.File. getSize sums file lengths through the tree, and
 * deleteDir and cleanDirectory call each other so that a directory is emptied before it is
 * removed.
 */
package com.elveza.dd.utils;

import java.io.File;

/**
 * 文件大小与删除；null 或不存在的文件什么也不做
 */
public class FileUtils {

    /**
     * 文件或目录（递归）的字节数
     */
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles can return null on an I/O error, and that case counts as 0 bytes. Example: 10-
        // and 5-byte files plus a subfolder holding 3 bytes total 18.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * 删除目录里的内容，目录本身保留
     */
    public static void deleteFiles(File dir) {
        cleanDirectory(dir);
    }

    public static void cleanDirectory(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
    }

    /**
     * 删除文件或整个目录
     */
    public static void deleteDir(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        cleanDirectory(file);
        // File.delete fails on a non-empty directory, which is why cleanDirectory runs first.
        file.delete();
    }
}
