package com.elveza.dd.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.elveza.dd.module.app.TuYaApp;

/**
 * Decoding and scaling of bitmaps for the maker's screens.
 */
public class BitmapUtils {

    /** null when the file can't be decoded. */
    public static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Decodes one of the app's own resources. */
    public static Bitmap decodeResource(int resId, BitmapFactory.Options options) {
        return BitmapFactory.decodeResource(TuYaApp.getInstance().getResources(), resId, options);
    }

    /** Scales to the given width, keeping the ratio. */
    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        if (bitmap == null || width <= 0 || bitmap.getWidth() <= 0) {
            return bitmap;
        }
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Rotates by rotation degrees, then scales to cover width x height and crops the middle.
     * unused is 0 at every caller.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, int unused, int rotation) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        if (rotation % 360 != 0) {
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int scaledW = Math.max(width, Math.round(bitmap.getWidth() * scale));
        int scaledH = Math.max(height, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledW, scaledH, true);
        return Bitmap.createBitmap(scaled, (scaledW - width) / 2, (scaledH - height) / 2, width, height);
    }
}
