/*
 * Runs a two-step phone binding screen. The first panel takes a phone number and asks the
 * presenter for an SMS code. When the presenter answers through bindCallback with a token, the
 * second panel takes a password and that code. The bind button sends the captured number, the
 * encrypted password, the code and the token back to the presenter, whose success callback stores
 * the number and closes with RESULT_OK. The bound views and the title bar back button all route
 * clicks through the single onClick method.
 */
package com.elveza.dd.ui.activity.user;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elveza.commondev.data.DataStore;
import com.elveza.commondev.data.DataStoreProvider;
import com.elveza.commondev.utils.CountDownTask;
import com.elveza.commondev.utils.PasswordEncryptor;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.UserInfo;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.activity.common.WebViewActivity;
import com.elveza.dd.ui.callback.AccountCallbacks;
import com.elveza.dd.ui.presenter.UserAccountPresenter;
import com.elveza.dd.ui.widget.TitleBar;
import com.elveza.dd.utils.DisplayUtils;

@Route(path = "/mine/BindPhoneActivity")
public class BindPhoneActivity extends DDBaseActivity implements View.OnClickListener {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.first)
    LinearLayout first;
    @BindView(R.id.edit_text_phone)
    EditText editTextPhone;
    @BindView(R.id.delete)
    ImageView delete;
    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.second)
    LinearLayout second;
    @BindView(R.id.visible)
    ImageView visible;
    @BindView(R.id.edit_text_password)
    EditText editTextPassword;
    @BindView(R.id.get_code)
    TextView getCode;
    @BindView(R.id.edit_text_code)
    EditText editTextCode;
    @BindView(R.id.bind)
    TextView bind;

    protected DataStore dataStore = null;
    View backButton;

    private UserAccountPresenter presenter;
    /**
     * Filled in by onPhoneChanged and passed to bindPhoneNum, so binding depends on the code
     * request having succeeded first.
     */
    private String token = "";
    /**
     * Captured only when next is pressed, so the bind request uses the untrimmed number as typed
     * at that moment, not the field's later contents.
     */
    private String phoneNumber = "";

    private CountDownTask countDownTask;
    private boolean passwordVisible = false;

    /**
     * Presenter results arrive here, and each handler either switches the visible panel or
     * finishes the screen.
     */
    private AccountCallbacks bindCallback = new AccountCallbacks() {
        @Override
        public void onPhoneChanged(String token) {
            first.setVisibility(View.GONE);
            second.setVisibility(View.VISIBLE);
            // The countdown starts here rather than on click, so the resend link is locked only
            // after the presenter confirms the code request.
            countDownTask.start();
            BindPhoneActivity.this.token = token;
        }

        @Override
        public void onLoginStart() {
            first.setVisibility(View.VISIBLE);
            second.setVisibility(View.GONE);
        }

        @Override
        public void onPasswordChanged(String phoneNum) {
            ToastUtils.show("手机绑定成功");
            UserInfo userInfo = LoginPref.getUserInfo();
            // Only the phone number of the stored user info is replaced, and the rest is written
            // back unchanged.
            userInfo.phoneNumber = phoneNum;
            LoginPref.setUserInfo(userInfo);
            // RESULT_OK tells a caller that started this screen for a result that the number was
            // bound.
            setResult(RESULT_OK);
            finish();
        }

    };


    private CountDownTask.CountDownListener countDownCallback = new CountDownTask.CountDownListener() {
        @Override
        public void onTick(int second) {
            // Each tick relocks the link and shows the remaining count, so a tick with 42 sets the
            // label to 42s.
            getCode.setClickable(false);
            getCode.setTextColor(Color.parseColor("#cccccc"));
            getCode.setText(second + "s");
        }

        @Override
        public void onFinish() {
            getCode.setText("重获验证码");
            getCode.setTextColor(Color.parseColor("#e60012"));
            // The link becomes clickable again only when the countdown finishes, which allows a
            // fresh request from get_code.
            getCode.setClickable(true);
        }

        @Override
        public void onStop() {
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        dataStore = DataStoreProvider.getStore(TuYaApp.getInstance());

        ButterKnife.bind(this);
        // The presenter reports back only through bindCallback, and it must exist before any click
        // reaches onClick.
        presenter = new UserAccountPresenter(bindCallback);
        // The duration passed is 60 * 1000, and the main looper is handed over so the listener's
        // view updates can run on the UI thread.
        countDownTask = new CountDownTask(60 * 1000, Looper.getMainLooper(), countDownCallback);
        initData();

        DisplayUtils.setTranslucentStatus(this.getWindow(), true);
    }

    @Override
    protected void initViews() {


    }

    @Override
    protected void initData() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.setBackgroundColor(Color.WHITE);
        backButton = titleBar.createImageButton(Gravity.LEFT, R.mipmap.btn_back);
        backButton.setOnClickListener(this);
        titleBar.createTextButton(Gravity.CENTER, "绑定手机号");

        // The screen always opens on the phone panel, and the code panel appears only from
        // onPhoneChanged.
        first.setVisibility(View.VISIBLE);
        second.setVisibility(View.GONE);

        visible.setImageResource(R.mipmap.setting_icon_display_nor);
        visible.setVisibility(View.INVISIBLE);
        // The password starts masked, which matches passwordVisible being false and the
        // non-display icon set above.
        editTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editTextPassword.setSelection(editTextPassword.getText().length());

        int[] pb = new int[2];
        pb[0] = 0xFFFA5A3C;
        pb[1] = 0xFFF40050;

        // One gradient drawable with a large corner radius rounds the ends and serves as the
        // background of both next and bind.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, pb);
        drawable.setCornerRadius(1000);

        next.setBackgroundDrawable(drawable);
        bind.setBackgroundDrawable(drawable);


        editTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows while the field holds any text at all, even spaces, because
                // this check does not trim.
                if (editTextPhone.getText().toString().length() > 0) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
            }
        });

        editTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Bind is enabled only at six or more trimmed characters. For example, "abc12 "
                // trims to 5 characters, so the button stays disabled at 0.3 alpha.
                if (editTextPassword.getText().toString().trim().length() > 5) {
                    bind.setAlpha(1f);
                    bind.setEnabled(true);
                } else {
                    bind.setAlpha(0.3f);
                    bind.setEnabled(false);
                }

                if (editTextPassword.getText().toString().trim().length() > 0) {
                    visible.setVisibility(View.VISIBLE);
                } else {
                    visible.setVisibility(View.GONE);
                }
            }
        });


    }

    /**
     * The back button is created at runtime and is not in the OnClick list. It reaches this method
     * through setOnClickListener and is handled in the default branch.
     */
    @Override
    @OnClick({R.id.get_code, R.id.next, R.id.bind, R.id.visible, R.id.delete, R.id.protocol})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next: {
                if (editTextPhone.getText().toString().trim().length() > 0) {
                    phoneNumber = editTextPhone.getText().toString();
                    presenter.requestBindPhoneSmsCode(this, phoneNumber);
                } else {
                    ToastUtils.show("请输入手机号码");
                }
            }
            break;
            case R.id.get_code: {
                // Resending uses the field's current trimmed text. phoneNumber is not updated
                // here, so bind still sends the number captured by next.
                presenter.requestBindPhoneSmsCode(this, editTextPhone.getText().toString().trim());
            }
            break;
            case R.id.visible: {
                if (passwordVisible) {
                    passwordVisible = false;
                    visible.setImageResource(R.mipmap.setting_icon_display_nor);
                    editTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Resetting the selection to the end keeps the cursor after the last character
                    // once the transformation method is swapped.
                    editTextPassword.setSelection(editTextPassword.getText().length());
                } else {
                    passwordVisible = true;
                    visible.setImageResource(R.mipmap.setting_icon_display);
                    editTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    editTextPassword.setSelection(editTextPassword.getText().length());
                }
            }
            break;
            case R.id.bind: {
                if (editTextPassword.getText().toString().trim().length() == 0) {
                    ToastUtils.show("请输入密码");
                } else if (editTextCode.getText().toString().trim().length() == 0) {
                    ToastUtils.show("请输入验证码");
                } else {
                    // The password passes through PasswordEncryptor before it leaves the screen,
                    // while the code is sent as typed and the token as received.
                    presenter.bindPhoneNum(this, phoneNumber,
                            PasswordEncryptor.encrypt(editTextPassword.getText().toString()),
                            editTextCode.getText().toString(), token);
                }
            }
            break;
            case R.id.delete: {
                editTextPhone.setText("");
            }
            break;
            case R.id.protocol:
                WebViewActivity.start(this, "用户协议",
                        "https://agreement.example/useragreement/useragreement.html", "http://referer.example/");
                break;
            default: {
                // Only the title bar back button is matched here, and any other unlisted view is
                // ignored.
                if (v == this.backButton) {
                    finish();
                }
                break;
            }
        }
    }
}
