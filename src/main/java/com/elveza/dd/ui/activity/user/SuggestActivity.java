/*
 * Collects feedback text, a contact and an optional image, and submits them through
 * UserAccountPresenter. Images come through ImagePickerPopup: permission results open the camera
 * or gallery, onActivityResult sends the picked or captured image to cropping, and the crop result
 * is displayed and uploaded with AvatarUploadPresenter. The upload callback stores the returned
 * string in uploadedImageUrl. The send path holds off while an image is shown but that value is
 * still empty. The delete button's visibility serves as the shared flag for whether an image is
 * selected, and both the image click and the send path read it.
 */
package com.elveza.dd.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elveza.commondev.pictureSelector.util.ImageDirs;
import com.elveza.commondev.ui.activity.image.PictureDetailActivity;
import com.elveza.commondev.utils.ImagePickerPopup;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.ui.callback.AccountCallbacks;
import com.elveza.dd.ui.callback.TextCallback;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.presenter.AvatarUploadPresenter;
import com.elveza.dd.ui.presenter.UserAccountPresenter;
import com.elveza.dd.ui.widget.TitleBar;
import com.elveza.dd.utils.DisplayUtils;

import java.util.Collections;

@Route(path = "/mine/SuggestActivity")
public class SuggestActivity extends DDBaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private View backButton;
    private TextView sendButton;
    private EditText editText;
    private EditText contactEditText;
    private SimpleDraweeView imageView;
    private View deleteButton;
    private UserAccountPresenter feedbackSubmitter;
    private AvatarUploadPresenter imageUploader;
    private ImagePickerPopup imagePicker;
    /**
     * The upload callback sets this and delete clears it. It stays empty until an upload succeeds, and the send
     * path checks that.
     */
    private String uploadedImageUrl;
    private Uri selectedImageUri;

    /**
     * Submission callback. onLogoutStart shows the success toast and closes the screen;
     * onLogoutDone shows the failure toast and leaves the input in place.
     */
    private AccountCallbacks feedbackCallback = new AccountCallbacks() {
        @Override
        public void onLogoutStart() {
            ToastUtils.show("反馈成功");
            finish();
        }

        @Override
        public void onLogoutDone() {
            ToastUtils.show("反馈失败");
        }
    };
    /**
     * Upload callback. onFailure receives the result string and stores it as the URL that
     * submitFeedback sends; onSuccess only shows the upload-failed toast.
     */
    private TextCallback imageUploadCallback = new TextCallback() {
        @Override
        public void onFailure(String result) {
            uploadedImageUrl = result;
        }

        @Override
        public void onSuccess() {
            ToastUtils.show("图片上传失败");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        DisplayUtils.setTranslucentStatus(getWindow(), true);
        // Both presenters get their callbacks here, before any click or activity result can use
        // them, and both are detached in onDestroy.
        feedbackSubmitter = new UserAccountPresenter(feedbackCallback);
        imageUploader = new AvatarUploadPresenter(imageUploadCallback);
        imagePicker = new ImagePickerPopup(this, 2);
        // findViews must run first, because initData uses titleBar, editText and deleteButton,
        // which findViews assigns.
        findViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Detaches the two presenters created in onCreate before super.onDestroy() runs.
        feedbackSubmitter.detachView();
        imageUploader.detachView();
        super.onDestroy();
    }

    @Override
    protected void initViews() {
    }

    private void findViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        editText = (EditText) findViewById(R.id.edit_text);
        contactEditText = (EditText) findViewById(R.id.contact_way);
        imageView = (SimpleDraweeView) findViewById(R.id.image);
        deleteButton = findViewById(R.id.btn_delete);
        imageView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.createTextButton(Gravity.CENTER, "意见反馈");
        backButton = titleBar.createImageButton(Gravity.LEFT,
                R.mipmap.btn_back);
        backButton.setOnClickListener(this);
        sendButton = titleBar.createTextButton(Gravity.RIGHT, "发送");
        sendButton.setOnClickListener(this);
        sendButton.setTextColor(0xff999999);
        sendButton.setEnabled(false);
        // Enables send only while the raw text is non-empty. Whitespace-only text still enables
        // the button but is rejected later by the trimmed check in onClick.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    sendButton.setTextColor(0xfff40050);
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setTextColor(0xff999999);
                    sendButton.setEnabled(false);
                }
            }
        });

        // A corner radius far larger than the view makes GradientDrawable round the delete button
        // fully, whatever its size.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(1000);
        drawable.setColor(0xfff40050);
        deleteButton.setBackgroundDrawable(drawable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image:
                // A visible delete button means a cropped image is on screen, so a tap opens it
                // full screen from selectedImageUri. Otherwise the picker popup opens, anchored to
                // the image's parent.
                if (deleteButton.isShown()) {
                    PictureDetailActivity.start(this, selectedImageUri.toString(), 0);
                } else {
                    imagePicker.showPopup((View) imageView.getParent());
                }
                break;
            case R.id.btn_delete:
                // Clears the preview and the uploaded URL and hides the button. selectedImageUri
                // is kept, but the image click no longer reads it because it checks the now-hidden
                // button.
                imageView.setImageURI((Uri) null);
                uploadedImageUrl = null;
                deleteButton.setVisibility(View.GONE);
                break;
            default:
                // Any click other than the image, the delete button or the back button is treated
                // as send.
                if (v != backButton) {
                    String content = editText.getText().toString().trim();
                    String contact = contactEditText.getText().toString().trim();
                    // Both fields must be non-empty after trimming. For example, content of only
                    // spaces with a contact gives the feedback-text prompt, and content with an
                    // empty contact gives the contact prompt.
                    if (content.length() > 0 && contact.length() > 0) {
                        // An image is on screen but its upload has not yet produced a URL, so
                        // sending waits. The break leaves the switch without submitting.
                        if (deleteButton.isShown() &&
                                TextUtils.isEmpty(uploadedImageUrl)) {
                            ToastUtils.show("图片上传中");
                            break;
                        }
                        // Sends an empty list when there is no image URL, or a singleton list
                        // holding the one uploaded URL.
                        feedbackSubmitter.submitFeedback(this,
                                content, contact, uploadedImageUrl == null ? Collections.<String>emptyList() : Collections.singletonList(uploadedImageUrl));
                    } else if (content.length() == 0) {
                        ToastUtils.show("请输入意见反馈");
                    } else {
                        ToastUtils.show("请输入联系方式");
                    }
                    break;
                } else {
                    finish();
                    break;
                }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After a grant, 104 continues to the camera and 103 to the gallery. A denial does
        // nothing.
        if (requestCode == 104) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePicker.openCamera();
            }
        } else if (requestCode == 103) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePicker.openGallery();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100: camera capture, 101: gallery pick, 102: crop result
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    // The captured photo is read from the picker's image file; the result intent
                    // is not used for the camera case.
                    imagePicker.cropImage(
                            Uri.fromFile(imagePicker.getImageFile()));
                }
                break;
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    imagePicker.cropImage(uri);
                }
                break;
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    // The crop result is displayed and uploaded at once. The delete button is then
                    // shown, so later image taps open the preview and sends wait for the URL.
                    selectedImageUri = data.getData();
                    if (selectedImageUri != null) {
                        // The upload takes a file path, so the content URI is first resolved
                        // through ImageDirs.
                        String path = ImageDirs.getPath(getApplicationContext(),
                                selectedImageUri);
                        imageView.setImageURI(selectedImageUri);
                        imageUploader.uploadAvatar(path);
                        deleteButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }
}
