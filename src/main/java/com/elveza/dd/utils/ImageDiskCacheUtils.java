package com.elveza.dd.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.WriterCallback;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.elveza.dd.ui.callback.SingleCallback;

import java.io.IOException;
import java.io.OutputStream;

public class ImageDiskCacheUtils {

    public static void saveImage(Context context, String url, final Bitmap bitmap) {
        String uriName = "http://" + url;
        try {
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uriName), context);
            Fresco.getImagePipelineFactory().getMainFileCache().insert(cacheKey, new WriterCallback() {
                @Override
                public void write(OutputStream os) throws IOException {
                    // Written as JPEG at quality 80, so any alpha channel is lost.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
                }
            });
        } catch (Exception e) {
            // Errors from key creation or the cache write are printed and swallowed; the caller
            // gets no signal.
            e.printStackTrace();
        }
    }

    public static void loadImage(Context context, final String url, final SingleCallback<Bitmap> callBack) {
        final String urlName = "http://" + url;
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(urlName))
                .setImageDecodeOptions(ImageDecodeOptions.newBuilder()
                        .setBitmapConfig(Bitmap.Config.RGB_565).build())
                .build();

        DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, context);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (callBack != null) {
                    // The pipeline's bitmap is only valid during this method, so a copy is passed
                    // on; a null result reaches the callback as null.
                    callBack.onCall(bitmap == null ? null : bitmap.copy(Bitmap.Config.RGB_565, false));
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                if (callBack != null) {
                    callBack.onCall(null);
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

}
