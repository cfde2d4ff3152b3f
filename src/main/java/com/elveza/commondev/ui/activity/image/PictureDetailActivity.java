/*
 * Shows one image by its address full screen: start packs the url and a placeholder resource into
 * the intent, and onCreate builds a single black SimpleDraweeView from them that fits the image
 * and closes the activity on tap.
 */
package com.elveza.commondev.ui.activity.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 全屏查看一张图片，点击关闭。地址为空时只显示占位图
 */
public class PictureDetailActivity extends Activity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_PLACEHOLDER = "placeholder";

    /**
     * @param placeholderRes 加载完成前和地址为空时显示的图片，0为不显示
     */
    public static void start(Context context, String url, int placeholderRes) {
        Intent intent = new Intent(context, PictureDetailActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_PLACEHOLDER, placeholderRes);
        // Starting an activity from a non-Activity context, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimpleDraweeView imageView = new SimpleDraweeView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        int placeholderRes = getIntent().getIntExtra(EXTRA_PLACEHOLDER, 0);
        // 0 is never a valid resource id, so it serves as "no placeholder".
        if (placeholderRes != 0) {
            imageView.getHierarchy().setPlaceholderImage(placeholderRes, ScalingUtils.ScaleType.FIT_CENTER);
        }
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Only a null url is skipped; the view then keeps showing the placeholder, or just the
        // black background.
        if (url != null) {
            imageView.setImageURI(url);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);
    }
}
