/*
 * Reads a media file's video width, height and rotation through MediaMetadataRetriever and returns
 * them in a MediaWHInfo. It returns null when the source can't be set or either dimension is
 * absent, as with audio-only files. The retriever is released on every path.
 */
package com.elveza.commondev.utils.media;

import android.media.MediaMetadataRetriever;

import com.elveza.commondev.utils.TextUtils;

import java.io.IOException;

/**
 * 获取媒体（视频、音频）详情，如宽高
 */
public class MediaInfoUtils {
    
    /**
     * 获取视频或者音频文件的宽高
     */
    public static MediaWHInfo getMediaWHInfo(String filePath) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        MediaWHInfo ret = null;
        
        try {
            retr.setDataSource(filePath);
            String widthValue = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightValue = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (!TextUtils.isEmpty(widthValue) && !TextUtils.isEmpty(heightValue)) {
                ret = new MediaWHInfo();
                // A non-numeric value throws NumberFormatException, a subclass of
                // IllegalArgumentException, so it lands in the catch below.
                ret.width = Integer.parseInt(widthValue);
                ret.height = Integer.parseInt(heightValue);
                
                // 视频可以在代码层面旋转,这个地方的宽高应该是需要做调整的
                String rotationStr = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                // Rotation is only recorded; width and height are not swapped here for 90 or 270
                // degrees.
                if (!TextUtils.isEmpty(rotationStr)) {
                    ret.rotation = Integer.parseInt(rotationStr);
                }
            }
        } catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        finally {
            // release() declares IOException from API 29 on.
            try {
                retr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }
}
