package com.elveza.dd.host;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

/**
 * The phone's media decoder, as robolectric.properties hands it to every run: a media file that is
 * on the phone gives a frame at any time asked for (a plain grey picture; the stand-ins write no
 * real video), where Robolectric's own retriever gives frames only that a test added.
 */
@Implements(MediaMetadataRetriever.class)
public class PhoneDecoder extends ShadowMediaMetadataRetriever {
    private String path;

    @Override
    @Implementation
    protected void setDataSource(String path) {
        this.path = path;
        super.setDataSource(path);
    }

    @Override
    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        Bitmap frame = super.getFrameAtTime(timeUs, option);
        if (frame == null && path != null && new File(path).isFile()) {
            frame = Bitmap.createBitmap(576, 576, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
        }
        return frame;
    }
}
