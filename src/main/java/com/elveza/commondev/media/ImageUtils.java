/*
 * Writes a Bitmap to a file as JPEG at quality 80 and reports success as a boolean instead of
 * throwing.
 */
package com.elveza.commondev.media;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * @param bitmap  需要保存的图片
     * @param savePath  保存文件的路径
     * @return  保存成功 true
     */
    public static boolean saveBitmap2Jpg(Bitmap bitmap, String savePath) {
        boolean saveSuccess = false;
        // A null bitmap, a path that cannot be opened (for example one whose parent directory is
        // missing) or any I/O error all return false; exceptions are printed, not rethrown.
        if(bitmap != null) {
            try {
                File imageFile = new File(savePath);
                OutputStream fileOutputStream = new FileOutputStream(imageFile);
                boolean compressed;
                // The stream is closed in finally even if compress or flush throws, and compress's
                // result counts only once flush and close have both succeeded.
                try {
                    compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                    fileOutputStream.flush();
                } finally {
                    fileOutputStream.close();
                }
                saveSuccess = compressed;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return saveSuccess;
    }
}
