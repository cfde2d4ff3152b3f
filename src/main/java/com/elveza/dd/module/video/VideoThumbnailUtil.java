/*
 * Grabs a still frame from a local video and saves it as a JPEG in the upload cache, returning its
 * path or an empty string. extractFrame makes up to three frame lookups, each with a new
 * MediaMetadataRetriever that is released afterwards. buildCachePath names the image after the
 * video's file name.
 */
package com.elveza.dd.module.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.elveza.commondev.media.ImageUtils;
import com.elveza.commondev.utils.StorageUtils;

public class VideoThumbnailUtil {

    private static final String TAG=VideoThumbnailUtil.class.getSimpleName();

    /**
     * offset goes to getFrameAtTime, which takes microseconds. A positive offset first asks for
     * the closest frame, then for the previous sync frame; an offset of 0 asks for the closest
     * sync frame. In both cases the last attempt is the frame at time 0.
     */
    public static String extractFrame(String videoPath, long offset) {

        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

        try {
            mediaMetadataRetriever.setDataSource(videoPath);
            bitmap = mediaMetadataRetriever.getFrameAtTime(offset, offset>0?MediaMetadataRetriever.OPTION_CLOSEST:MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            release(mediaMetadataRetriever);
        }

        if (bitmap == null && offset>0) {
            try {
                mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(videoPath);
                bitmap = mediaMetadataRetriever.getFrameAtTime(offset, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                release(mediaMetadataRetriever);
            }
            Log.d(TAG, "getFrameAtTime is null, and OPTION_PREVIOUS_SYNC is "+bitmap);
        }

        if (bitmap == null) {
            try {
                mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(videoPath);
                bitmap = mediaMetadataRetriever.getFrameAtTime(0);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                release(mediaMetadataRetriever);
            }
            Log.d(TAG, "getFrameAtTime is null, and OPTION_PREVIOUS_SYNC is null, getFrameAtTime(0) is "+bitmap);
        }

        String frameImgPath = "";
        if (bitmap != null) {
            frameImgPath = buildCachePath(videoPath);
            boolean succ = ImageUtils.saveBitmap2Jpg(bitmap, frameImgPath);
            // A failed save returns an empty string, the same result as finding no frame.
            if (!succ) {
                frameImgPath = "";
            }
        }
        return frameImgPath;
    }

    private static String buildCachePath(String videoPath) {
        String frameImgPath;
        // For "/videos/clip.mp4" the name starts after the last slash, giving the cache path plus
        // "clip.mp4.jpg"; a path with no slash is used whole. Videos with the same file name in
        // different folders map to the same image path.
        int fileNameStart = videoPath.lastIndexOf("/");
        if(fileNameStart == -1 ) {
            frameImgPath = StorageUtils.getPath("uploadCache") + videoPath + ".jpg";
        }else {
            frameImgPath = StorageUtils.getPath("uploadCache")
                    + videoPath.substring(fileNameStart+1) + ".jpg";
        }
        return frameImgPath;
    }


    /** MediaMetadataRetriever.release declares IOException on newer SDKs. */
    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
