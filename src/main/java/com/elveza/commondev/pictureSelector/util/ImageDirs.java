/*
 * Small helpers for image files: createDir makes sure a folder exists, and getPath turns a file or
 * content Uri into a filesystem path.
 */
package com.elveza.commondev.pictureSelector.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 图片目录与路径
 */
public class ImageDirs {

    /**
     * 目录不存在时创建
     */
    public static File createDir(String path) {
        File dir = new File(path);
        // An existing path is returned as is, without checking that it is a directory.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * file的Uri直接取路径，content的Uri从媒体库查文件路径，查不到返回null
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Only the first row's DATA column is read; the cursor is closed whether or not a row came
        // back.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
