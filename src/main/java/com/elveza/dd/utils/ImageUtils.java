/*
 * Decodes a bitmap through the TuYaApp instance's resources, returning null when BitmapFactory
 * cannot decode it.
 */
package com.elveza.dd.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elveza.dd.module.app.TuYaApp;

/**
 * Bitmaps decoded from the app's own resources.
 */
public class ImageUtils {

    public static Bitmap getBitmap(int resId, BitmapFactory.Options options) {
        return BitmapFactory.decodeResource(TuYaApp.getInstance().getResources(), resId, options);
    }
}
