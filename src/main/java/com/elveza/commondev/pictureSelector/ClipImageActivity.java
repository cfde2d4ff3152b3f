/*
 * Reads the picture from the intent's Uri at a reduced sample size, shows it, and lets the user
 * confirm or cancel; confirm writes the picture, squared for type 1, as a JPEG into the external
 * cache and returns its file Uri. The bitmap field is decoded once in onCreate and reused by
 * saveClip, so what is saved is the sampled bitmap, not the original file.
 */
package com.elveza.commondev.pictureSelector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.commondev.pictureSelector.util.ImageDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪图片：intent的data是原图Uri，extra "type"为1（头像）时裁成居中的正方形，其他类型保持原图比例。
 * 确定后把结果存成jpg，以RESULT_OK返回，data是结果文件的Uri；取消或读图失败返回RESULT_CANCELED
 */
public class ClipImageActivity extends Activity {

    /**
     * 结果图的最长边
     */
    private static final int MAX_SIZE = 1080;

    private Bitmap bitmap;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        bitmap = loadBitmap(getIntent().getData());
        // A null bitmap ends the activity as canceled before any layout is built, so saveClip is
        // only reachable with a bitmap.
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(type == 1 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Type 1 shows a screen-width square with CENTER_CROP, the same centred square saveClip
        // cuts.
        root.addView(imageView, new FrameLayout.LayoutParams(width, type == 1 ? width : ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        // Buttons are added after the image so the FrameLayout draws them on top of it.
        TextView cancelView = createButton("取消", Gravity.BOTTOM | Gravity.LEFT, root);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        TextView confirmView = createButton("确定", Gravity.BOTTOM | Gravity.RIGHT, root);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri result = saveClip();
                if (result != null) {
                    setResult(RESULT_OK, new Intent().setData(result));
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });
        setContentView(root);
    }

    private TextView createButton(String text, int gravity, FrameLayout root) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(16);
        // 16dp in pixels, for example 48 px at density 3.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        root.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }

    /**
     * 按MAX_SIZE采样读图
     */
    private Bitmap loadBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This first pass only reads the size and consumes the stream, hence the second open
            // below.
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // Doubles the sample size while halving again would still leave the long side at least
            // MAX_SIZE. For a 4000x3000 image, 4000/2 = 2000 moves it to 2, then 4000/4 = 1000
            // stops, so it decodes near 2000x1500. Large images thus end with a long side in
            // [MAX_SIZE, 2*MAX_SIZE); smaller ones are decoded at full size.
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            Bitmap result = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Uri saveClip() {
        Bitmap clip = bitmap;
        if (type == 1) {
            // Example: 3000x2000 gives a 2000 square starting at x 500, y 0.
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            clip = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        }
        // Millisecond timestamp names keep results apart; files go in an image folder under the
        // external cache, created if absent.
        File file = new File(ImageDirs.createDir(getExternalCacheDir().getAbsolutePath() + "/image/"),
                "clip_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            clip.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
