/*
 * Supplies the banner library with page views and their images. createImageView makes each page a
 * center-cropped SimpleDraweeView, and displayImage loads a path into it through Fresco.
 */
package com.elveza.dd.ui.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.elveza.dd.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner pages drawn by Fresco: each page is a SimpleDraweeView showing the banner's image url.
 */
public class FrescoBannerImageLoader extends ImageLoader {

    @Override
    public ImageView createImageView(Context context) {
        SimpleDraweeView view = new SimpleDraweeView(context);
        view.setId(R.id.banner_image);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // A null path leaves the view unchanged, and any other object becomes a Uri through
        // toString. The cast assumes the view came from createImageView.
        if (path != null) {
            ((SimpleDraweeView) imageView).setImageURI(Uri.parse(path.toString()));
        }
    }
}
