/*
 * Offers a bottom sheet for picking an image from the camera or the gallery, and starts cropping
 * of a chosen image. showPopup inflates a full-screen PopupWindow whose buttons call openCamera or
 * openGallery when permissions are held, and otherwise only request them. Results return to the
 * activity under the ImageUploadHandleUtil request codes. After a capture, getImageFile gives the
 * photo's file, and cropImage passes an image Uri to ClipImageActivity.
 */
package com.elveza.commondev.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elveza.commondev.R;
import com.elveza.commondev.pictureSelector.ClipImageActivity;
import com.elveza.commondev.pictureSelector.util.ImageDirs;

import java.io.File;

public class ImagePickerPopup {
    Activity activity;
    private File imageFile;
    private int type;

    public ImagePickerPopup(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void showPopup(final View view) {
        View popview = LayoutInflater.from(activity).inflate(R.layout.layout_popupwindow_uploadimage, null);
        final TextView btnCamera = (TextView) popview.findViewById(R.id.btn_camera);
        final TextView btnPhoto = (TextView) popview.findViewById(R.id.btn_photo);
        TextView bgAlpha = (TextView) popview.findViewById(R.id.alpha_bg);
        LinearLayout popViewAnim = (LinearLayout) popview.findViewById(R.id.popView);
        // Full-screen size makes the background view cover the whole window, so a tap anywhere
        // outside the panel reaches its dismiss listener.
        final PopupWindow popup = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom);
        // Keeps the panel at its end position once the slide-in animation finishes.
        animation.setFillAfter(true);
        popViewAnim.setAnimation(animation);

        bgAlpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest
                        .permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                    openCamera();
                } else {

                    // Both permissions are requested together even if one is already granted;
                    // nothing here opens the camera after a grant.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission
                            .WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                            ImageUploadHandleUtil.WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                }
                // The popup closes in both branches, so a permission dialog never appears over it.
                popup.dismiss();

            }
        });

        btnPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            ImageUploadHandleUtil.READ_EXTERNAL_STORAGE_REQUEST_CODE);
                } else {
                    openGallery();
                }
                popup.dismiss();
            }
        });
    }

    public void openGallery() {
        Intent albumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Wrapped in a chooser, so the user picks which gallery app handles the request.
        activity.startActivityForResult(Intent.createChooser(albumIntent, "请选择图片"), ImageUploadHandleUtil.REQUEST_PICK);
    }

    public void openCamera() {
        String path = activity.getExternalCacheDir().getAbsolutePath() + "/image/";
        // A timestamp name gives each capture a new file, kept in this instance so getImageFile
        // can return it once the camera returns.
        imageFile = new File(ImageDirs.createDir(path), System.currentTimeMillis() + ".jpg");
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 兼容android 7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Lets the camera app write to the content Uri; setFlags replaces any other flags on
            // the intent.
            cameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // From API 24 a file Uri handed to another app throws, so a content Uri from the
            // FileProvider is used; its authority must match the provider declared in the
            // manifest.
            Uri uriForFile = FileProvider.getUriForFile(activity, "com.elveza.commondev.fileprovider", imageFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
        } else {
            Uri uri = Uri.fromFile(imageFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        activity.startActivityForResult(cameraIntent, ImageUploadHandleUtil.REQUEST_CAPTURE);
    }

    public File getImageFile() {
        // Null until openCamera runs, and replaced on each call.
        return imageFile;
    }

    public void cropImage(Uri uri) {
        // A null Uri starts nothing.
        if (uri != null) {
            Intent intent = new Intent();
            intent.setClass(activity, ClipImageActivity.class);
            // The type given at construction reaches ClipImageActivity as the extra named type.
            intent.putExtra("type", type);
            intent.setData(uri);
            activity.startActivityForResult(intent, ImageUploadHandleUtil.REQUEST_CROP_PHOTO);
        }
    }
}
