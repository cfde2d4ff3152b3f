/*
 * Reads a media file's video width, height and rotation with Android's MediaMetadataRetriever and
 * returns them as a MediaWHInfo. The result is null when the source cannot be opened or when
 * either dimension is missing, so callers must check for null before using it.
 */
package com.elveza.commondev.utils.media;

import android.media.MediaMetadataRetriever;

import com.elveza.commondev.utils.StringUtils;

import java.io.IOException;

public class MediaWHUtils {


    public static MediaWHInfo parseWidthHeight(String filePath) {
        MediaWHInfo wh = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            // 使用MediaMetadataRetriever提取各类音视频信息
            mmr.setDataSource(filePath);
            String width = mmr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = mmr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if(!StringUtils.isEmpty(width) && !StringUtils.isEmpty(height)) {
                // wh is created before parsing. A non-numeric value throws NumberFormatException,
                // which is a subclass of IllegalArgumentException and is caught below, so the
                // method returns a partly filled object: all zeros when width fails, or width and
                // height with rotation 0 when rotation fails.
                wh = new MediaWHInfo();
                wh.width = Integer.parseInt(width);
                wh.height = Integer.parseInt(height);
                String rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                if (!StringUtils.isEmpty(rotation)) {
                    wh.rotation = Integer.parseInt(rotation);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path so the retriever is always released.
            // release() declares IOException from API 29 on.
            try {
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return wh;
    }

}
