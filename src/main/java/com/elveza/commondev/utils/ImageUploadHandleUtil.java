/*
 * Handles picking an image for upload. A full-screen popup at the bottom offers camera or gallery,
 * each choice checks runtime permissions first, and the chosen path starts an activity for result
 * with REQUEST_CAPTURE or REQUEST_PICK. gotoCameraFile returns the file the camera was told to
 * write to. gotoClipActivity sends an image Uri to the crop screen with REQUEST_CROP_PHOTO.
 * Permission requests use codes 103 and 104.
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

public class ImageUploadHandleUtil {

    //请求相机
    public static final int REQUEST_CAPTURE = 100;
    //请求相册
    public static final int REQUEST_PICK = 101;
    //请求裁剪
    public static final int REQUEST_CROP_PHOTO = 102;
    //请求读取外部存储
    public static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 103;
    //请求写入外部存储
    public static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104;




    /**
     * Host activity used for inflating, permission checks and every startActivityForResult call,
     * so all results arrive in its onActivityResult.
     */
    Activity activity;
    /**
     * Replaced on each gotoCamera call; null until the camera has been launched once.
     */
    private File tempFile;
    /**
     * Passed unchanged to the crop screen as the "type" extra.
     */
    private int type;

    public ImageUploadHandleUtil(Activity activity,int type){
        this.activity = activity;
        this.type = type;
    }

    /**
     * 头像资源文件上传处理
     * @param parent
     */
    public void uploadHeadImage(View parent){
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_popupwindow_uploadimage,null);
        TextView btnCarema = (TextView) view.findViewById(R.id.btn_camera);
        TextView btnPhoto = (TextView) view.findViewById(R.id.btn_photo);
        TextView alphaBg = (TextView) view.findViewById(R.id.alpha_bg);
        LinearLayout popView = (LinearLayout) view.findViewById(R.id.popView);
        // MATCH_PARENT in both directions lets the alpha_bg view cover the screen and catch taps
        // outside the panel. The background drawable and setOutsideTouchable together let outside
        // touches dismiss the popup.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parent,Gravity.BOTTOM,0,0);
        Animation animation = AnimationUtils.loadAnimation(activity,R.anim.slide_in_bottom);
        // fillAfter keeps the panel at the slide-in animation's end position after the animation
        // finishes.
        animation.setFillAfter(true);
        popView.setAnimation(animation);
        alphaBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        btnCarema.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera needs both storage-write and camera permissions. If either is
                // missing, both are requested with code 104 and the camera is not opened; nothing
                // here reopens it after a grant.
                if(ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(activity,Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
                    gotoCamera();
                }else{
                    //不具有获取权限，需要进行权限申请
                    ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA},
                            WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                }
                // The popup is dismissed whichever branch ran.
                popupWindow.dismiss();
            }
        });
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery needs only read-storage permission, which is requested with code 103
                // when missing.
                if(ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED){
                    //不具有获取权限，需要进行权限申请
                    ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            READ_EXTERNAL_STORAGE_REQUEST_CODE);
                }else{
                    gotoPhoto();
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 跳转至相册
     */
    public void gotoPhoto(){
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Wrapping the intent in a chooser lets the user pick which gallery app handles
        // ACTION_PICK; the result comes back with REQUEST_PICK.
        activity.startActivityForResult(Intent.createChooser(intent, "请选择图片"),REQUEST_PICK);
    }

    /**
     * 跳转至相机，并为uri授予权限
     */
    public void gotoCamera(){
        // The file name is the current time in milliseconds, so each shot gets a new file under
        // the image folder in the external cache.
        tempFile = new File(ImageDirs.createDir(activity.getExternalCacheDir().getAbsolutePath()+"/image/"),
                System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android N on, file Uris cannot be passed to other apps, so this path uses a
        // FileProvider content Uri and grants write permission to it. The authority string must
        // match the provider declared for the app. Older versions pass the plain file Uri.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            // 将拍摄的照片保存到指定路径
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(activity,"com.elveza.commondev.fileprovider",tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        }else{
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    /**
     * 返回拍照文件
     * @return
     */
    public File gotoCameraFile(){
        // Returns the file from the most recent gotoCamera call, or null if there was none.
        return tempFile;
    }

    /**
     * 跳转至裁剪界面
     * @param uri
     */
    public void gotoClipActivity(Uri uri) {
        // A null Uri starts nothing.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, ClipImageActivity.class);
        // The crop screen receives the constructor's type as an extra and the image Uri as its
        // data; its result arrives with REQUEST_CROP_PHOTO.
        intent.putExtra("type",type);
        intent.setData(uri);
        activity.startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

}
