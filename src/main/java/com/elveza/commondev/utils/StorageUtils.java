/*
 * Builds directory paths under the app's external files folder, falling back to internal storage,
 * and deletes files and directory contents. init fills the static roots and a separator-terminated
 * subdirectory name that getPath joins; before init they are null and getPath embeds the text
 * null.
 */
package com.elveza.commondev.utils;

import android.content.Context;

import java.io.File;

/**
 * 请务必先初化init
 */
public class StorageUtils {

    public static String internalRootPath;
    public static String externalRootPath;
    public static String subDirName;

    public static void init(Context context, String subDirName) {
        // 外部存储卸载的时候这个APP里面的文件也许看不了
        File externalDir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage isn't available, so both roots
        // may point at the same internal folder.
        if (externalDir == null) {
            externalDir = context.getFilesDir();
        }
        externalRootPath = externalDir.getAbsolutePath() + File.separator;
        internalRootPath = context.getFilesDir().getAbsolutePath() + File.separator;

        if (!endsWithSeparator(subDirName)) {
            StorageUtils.subDirName = subDirName + File.separator;
        } else {
            StorageUtils.subDirName = subDirName;
        }
    }

    private static boolean endsWithSeparator(String path) {
        // Whatever StringUtils.isEmpty accepts counts as terminated and is used unchanged.
        return StringUtils.isEmpty(path)
                || StringUtils.isEqual(path.substring(path.length()-1),
                File.separator);
    }

    public static String getPath(String dirName) {
        if (!endsWithSeparator(dirName)) {
            // With root /r/, subdirectory app/ and name img, this gives /r/app/img/.
            return externalRootPath + subDirName + dirName + File.separator;
        } else {
            return externalRootPath + subDirName + dirName;
        }
    }

    public static void clearDirectory(String dirName) {
        if (StringUtils.isEmpty(dirName)) {
            return;
        }

        File dir = new File(dirName);
        if (!dir.exists()) {
            return;
        }

        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }

        // Files are deleted and subdirectories emptied recursively, but no directory itself is
        // removed, including the one passed in.
        for (File file : files) {
            if (file.isDirectory()) {
                try {
                    clearDirectory(file.getAbsolutePath());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                if (file.exists()) {
                    try {
                        // The boolean from delete is ignored, so files that can't be removed stay
                        // without any report.
                        file.delete();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    public static void deleteFile(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }

        // A directory path is only emptied, so it still exists afterwards.
        if (file.isDirectory()) {
            try {
                clearDirectory(file.getAbsolutePath());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            if (file.exists()) {
                try {
                    file.delete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public static boolean isExisting(String filePath) {
        return StringUtils.isEmpty(filePath) ? false : new File(filePath).exists();
    }
}
