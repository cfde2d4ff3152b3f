/*
 * Helpers around the Fresco image pipeline: building resource and file URIs, loading a blurred
 * image or a resized avatar into a SimpleDraweeView, and fetching a decoded Bitmap for a callback.
 * Controllers are built with the view's current controller as the old one, so Fresco can reuse it.
 * Avatar loads share one static set of decode options.
 */
package com.elveza.dd.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.elveza.commondev.utils.StringUtils;
import com.elveza.dd.R;
import com.elveza.dd.ui.callback.ResultCallback;
import com.elveza.dd.utils.OssImageResizeUtils;

public class ImageLoader2 {
    /**
     * Forces animated sources to decode as a static image, with preview-frame decoding enabled.
     */
    public static ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder()
            .setForceStaticImage(true)
            .setDecodePreviewFrame(true)
            .build();

    /**
     * A BlurPostProcessor applies the blur after decoding, with the given radius and iteration
     * count. Any exception while building the request is printed, and the view keeps its current
     * image.
     */
    public static void loadBlurred(Uri uri, SimpleDraweeView draweeView, int blurRadius, int blurIteration) {
        try {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setPostprocessor(new BlurPostProcessor(blurRadius, draweeView.getContext(), blurIteration))
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(draweeView.getController())
                    .setImageRequest(request)
                    .build();
            draweeView.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Uri resourceUri(Context context, int resource) {
        return Uri.parse("res://" + context.getPackageName() + "/" + resource);
    }

    public static Uri fileUri(Context context, String filePath) {
        return Uri.parse("file://" + filePath);
    }


    /**
     * Matches any non-empty string containing "http" anywhere, so both http and https URLs pass.
     */
    public static boolean isHttpUrl(String url) {
        return !StringUtils.isEmpty(url) && (url.contains("http"));
    }

    public static void loadAvatar(String url, SimpleDraweeView draweeView, Context context,int width,int height) {
        if (isHttpUrl(url)) {

            // The URL is first rewritten by OssImageResizeUtils.getCenterCropSize with the
            // requested width and height.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(OssImageResizeUtils.getCenterCropSize(url,width,height)))
                    .setImageDecodeOptions(getDecodeOptions())
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(draweeView.getController())
                    .build();
            draweeView.setController(controller);
        } else {
            // 加载默认头像设置
            draweeView.setImageURI(ImageLoader2.resourceUri(context, R.mipmap.user_default_img));
        }
    }


    public static void loadBitmap(Uri uri, Context context, final ResultCallback<Bitmap> callback) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, context);
        // The callback runs on the UI thread and gets null on failure or when no bitmap arrives.
        // Fresco may release the bitmap after onNewResultImpl returns, so a callback that keeps it
        // must copy it.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
                                 @Override
                                 public void onNewResultImpl(Bitmap bitmap) {
                                     if (bitmap == null) {
                                         callback.onResult(null);
                                     } else {
                                         callback.onResult(bitmap);
                                     }
                                 }

                                 @Override
                                 public void onFailureImpl(DataSource dataSource) {
                                     callback.onResult(null);
                                 }
                             },
                UiThreadImmediateExecutorService.getInstance());
    }

    public static ImageDecodeOptions getDecodeOptions() {
        return decodeOptions;
    }
}
