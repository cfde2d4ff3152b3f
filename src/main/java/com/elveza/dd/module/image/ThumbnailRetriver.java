/*
 * Pulls single frames from video files or URLs with Android's MediaMetadataRetriever and can save
 * one as a JPEG beside the video. Each path creates a retriever and catches only
 * IllegalArgumentException from it. It frees the retriever in a finally block through release(),
 * so other runtime exceptions still propagate. genLocalVideoThumbnail() falls back through up to
 * three frame lookups before getJpgSavePath() picks the output name.
 */
package com.elveza.dd.module.image;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.elveza.commondev.media.ImageUtils;

import java.io.File;
import java.util.HashMap;

public class ThumbnailRetriver {

    private static final String TAG = ThumbnailRetriver.class.getSimpleName();


    public static Bitmap getVideoThumbnail(String videoUrl) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            // An empty header map goes with the URL; on a rejected source the method returns null.
            retriever.setDataSource( videoUrl, new HashMap() );
            bitmap = retriever.getFrameAtTime();
        } catch ( IllegalArgumentException ex ) {
            ex.printStackTrace();
        } finally {
            release(retriever);
        }
        return bitmap;
    }

    /**
     * 注意调用，保证文件路径存在
     *
     */
    public static Bitmap getLocalVideoThumbnail( String videoPath ) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            retriever.setDataSource( videoPath );
            // Time 0 with the default option asks for the sync frame nearest the start of the
            // video.
            bitmap = retriever.getFrameAtTime(0);
        } catch ( IllegalArgumentException ex ) {
            ex.printStackTrace();
        } finally {
            release(retriever);
        }
        return bitmap;
    }

    /**
     * 取视频第一帧生成缩略图并保存为jpg
     * @param videoPath 视频路径
     * @return 保存的缩略图路径，失败时返回空串
     */

    public static String genLocalVideoThumbnail( String videoPath ){
        return genLocalVideoThumbnail(videoPath, 0);
    }

    /**
     * 取视频指定时刻的帧生成缩略图并保存为jpg
     * @param videoPath 视频路径
     * @param timeUs 帧的时刻，单位为微秒
     * @return 保存的缩略图路径，失败时返回空串
     */
    public static String genLocalVideoThumbnail( String videoPath, long timeUs ) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            retriever.setDataSource( videoPath );
            // A positive time asks for the exact closest frame, which may need decoding from an
            // earlier key frame; time 0 takes the nearest key frame instead.
            bitmap = retriever.getFrameAtTime( timeUs,
                    timeUs > 0? retriever.OPTION_CLOSEST : retriever.OPTION_CLOSEST_SYNC
            );
        } catch ( IllegalArgumentException ex ) {
            ex.printStackTrace();
        } finally {
            release(retriever);
        }

        // Each retry builds a new retriever because the previous one was already released in its
        // finally block.
        if( bitmap == null && timeUs > 0 ) {
            // getFrameAtTime返回null时，使用OPTION_PREVIOUS_SYNC再次尝试
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource( videoPath );
                // find a previous I frame, then getFrameAtTime
                bitmap = retriever.getFrameAtTime( timeUs , retriever.OPTION_PREVIOUS_SYNC );
            } catch ( IllegalArgumentException ex ) {
                ex.printStackTrace();
            } finally {
                release(retriever);
            }
            Log.d( TAG, "getFrameAtTime is null, and OPTION_PREVIOUS_SYNC is " + bitmap );
        }

        // Last resort for any requested time, including 0 after the first lookup failed: the frame
        // at the start of the video.
        if( bitmap == null ) {

            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource( videoPath );
                // find the first frame, then getFrameAtTime
                bitmap = retriever.getFrameAtTime( 0 );
            } catch ( IllegalArgumentException ex ) {
                ex.printStackTrace();
            } finally {
                release(retriever);
            }
            Log.d( TAG, "getFrameAtTime is null, and OPTION_PREVIOUS_SYNC is null, getFrameAtTime(0) is " + bitmap );
        }

        String result = "";
        // A false result from saveBitmap2Jpg() resets the path to empty, so callers see the same
        // failure value as when no frame was found.
        if(bitmap != null){
            result = getJpgSavePath(videoPath);
            if(!ImageUtils.saveBitmap2Jpg(bitmap, result)){
                result = "";
            }
        }
        return result;
    }

    private static String getJpgSavePath(String srcPath){
        int pos = srcPath.lastIndexOf(".");
        String result;

        int slash_pos = srcPath.lastIndexOf(File.separator);

        // The extension is replaced only when the last dot comes after the last separator:
        // /a/v.mp4 becomes /a/v.jpg, /a.b/video becomes /a.b/video.jpg, and a bare name without a
        // dot just gets .jpg appended.
        if(pos == -1){
            //no dot.
            if(slash_pos >= 0){
                result = srcPath + ".jpg";
            }else{
                Log.w( TAG, "no dot no slash?" );
                result = srcPath + ".jpg";
            }
        }else{
            if(pos < slash_pos){
                result = srcPath + ".jpg";
            }else{
                result = srcPath.substring(0, pos) + ".jpg";
            }
        }

        return result;
    }

    /** MediaMetadataRetriever.release declares IOException on newer SDKs. */
    private static void release(MediaMetadataRetriever retriever) {
        // Any exception from release() is printed and swallowed, so cleanup in a finally block
        // never replaces the frame result.
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
