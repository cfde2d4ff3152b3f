/*
 * Thin layer over ImageDiskCacheUtils: save stores a bitmap under a key, and load reads it back
 * and hands the result to a ResultCallback.
 */
package com.elveza.dd.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.elveza.dd.ui.callback.ResultCallback;
import com.elveza.dd.ui.callback.SingleCallback;

/**
 * Disk cache of bitmaps by key, over ImageDiskCacheUtils. load hands back null when absent.
 */
public class BitmapCache {

    public static void load(Context context, String key, final ResultCallback<Bitmap> callback) {
        ImageDiskCacheUtils.loadImage(context, key, new SingleCallback<Bitmap>() {
            @Override
            public void onCall(Bitmap bitmap) {
                // Adapts SingleCallback to ResultCallback and passes the bitmap through as given,
                // null included.
                callback.onResult(bitmap);
            }
        });
    }

    public static void save(Context context, String key, Bitmap bitmap) {
        ImageDiskCacheUtils.saveImage(context, key, bitmap);
    }
}
