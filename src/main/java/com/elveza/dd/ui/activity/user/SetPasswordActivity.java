/*
 * Lets the logged-in user set a new password, confirmed by an SMS code sent to the phone number in
 * LoginPref. bindListeners, called from onCreate, asks the presenter for a code at once. The
 * presenter answers through verifyCodeCallback, whose onAvatarChanged stores the returned token,
 * shows the masked number and starts the resend countdown. Confirm sends the encrypted new
 * password, the typed code and that token through the presenter. The presenter's success or
 * failure callback then either finishes the screen or shows a toast.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.commondev.utils.CountDownTask;
import com.elveza.commondev.utils.PasswordEncryptor;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.callback.AccountCallbacks;
import com.elveza.dd.ui.presenter.UserAccountPresenter;
import com.elveza.dd.ui.widget.TitleBar;
import com.elveza.dd.utils.DisplayUtils;

@Route(path = "/mine/SetPasswordActivity")
public class SetPasswordActivity extends DDBaseActivity implements View.OnClickListener {
    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.tip)
    TextView tip;

    @BindView(R.id.edit_text_code)
    EditText editTextCode;

    @BindView(R.id.get_code)
    TextView getCode;

    @BindView(R.id.confirm)
    TextView confirm;

    @BindView(R.id.new_visible)
    ImageView newVisible;

    @BindView(R.id.edit_text_new_password)
    EditText editTextNewPassword;

    View backButton;

    private UserAccountPresenter presenter;

    private CountDownTask countDownTask;

    /**
     * Empty until onAvatarChanged delivers a token, so a confirm before that sends the empty
     * string.
     */
    private String verifyToken = "";

    private boolean codeSent = false;

    private boolean newPasswordVisible = false;

    /**
     * Drives the get-code button during the resend wait. Each tick disables the button and shows
     * the remaining time followed by "s", and the end of the countdown restores its color, text
     * and clickability.
     */
    private CountDownTask.CountDownListener countDownCallback = new CountDownTask.CountDownListener() {
        @Override
        public void onTick(int time) {
            getCode.setClickable(false);
            getCode.setTextColor(Color.parseColor("#cccccc"));
            getCode.setText("重新获取" + time + "s");
        }

        @Override
        public void onFinish() {
            getCode.setText("重获验证码");
            getCode.setTextColor(Color.parseColor("#e60012"));
            getCode.setClickable(true);
        }

        @Override
        public void onStop() {

        }
    };

    /**
     * The presenter reports the outcomes of both the code request and the password change through
     * this one object.
     */
    private AccountCallbacks verifyCodeCallback = new AccountCallbacks() {
        @Override
        public void onCodeSent() {
            tip.setVisibility(View.GONE);
        }

        @Override
        public void onAvatarChanged(String token) {

            verifyToken = token;
            tip.setVisibility(View.VISIBLE);
            // maskPhone hides the middle digits, so for 12345678901 the tip shows 123****8901.
            tip.setText("已经向您的手机" + maskPhone(LoginPref.getUserInfo().phoneNumber) + "发送了验证码");
            countDownTask.start();
        }

        @Override
        public void onCodeVerified() {
            ToastUtils.show("设置密码成功");
            finish();
        }

        @Override
        public void onFinish() {
            ToastUtils.show("设置密码失败");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        presenter = new UserAccountPresenter(verifyCodeCallback);
        // Created before bindListeners runs, because the code request made there can call back
        // into onAvatarChanged, which starts this task.
        countDownTask = new CountDownTask(60 * 1000, Looper.getMainLooper(), countDownCallback);
        initViews();
        initData();
        bindListeners();
        DisplayUtils.setTranslucentStatus(getWindow(), true);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    private void bindListeners() {
        // The first code request goes out as soon as the screen is set up, without a tap on get
        // code.
        presenter.requestPasswordRetrievalSmsCode(this, LoginPref.getUserInfo().phoneNumber);
        editTextNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts raw characters, spaces included, while confirm checks the trimmed text.
                // So "abc   " (6) lights the button but fails the trimmed length test on tap.
                if (editTextNewPassword.getText().toString().length() > 5) {
                    confirm.setAlpha(1f);
                    confirm.setClickable(true);
                } else {
                    confirm.setClickable(false);
                    confirm.setAlpha(0.3f);
                }

                if (editTextNewPassword.getText().toString().length() > 0) {
                    newVisible.setVisibility(View.VISIBLE);
                } else {
                    newVisible.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setBackgroundColor(Color.WHITE);
        backButton = titleBar.createImageButton(Gravity.LEFT, R.mipmap.btn_back);
        backButton.setOnClickListener(this);
        // The title text comes from the caller's TITLE extra.
        titleBar.createTextButton(Gravity.CENTER, getIntent().getStringExtra("TITLE"));
        newVisible.setImageResource(R.mipmap.setting_icon_display_nor);
        // Starts hidden, which matches newPasswordVisible starting as false.
        editTextNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editTextNewPassword.setSelection(editTextNewPassword.getText().length());

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        0xFFFA5A3C, 0xFFF40050,
                });
        // A radius far larger than the button's half-height gives it fully rounded ends.
        gradientDrawable.setCornerRadius(1000);
        confirm.setBackgroundDrawable(gradientDrawable);
    }

    @OnClick({R.id.get_code, R.id.confirm, R.id.new_visible})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_visible:
                if (newPasswordVisible) {
                    newPasswordVisible = false;
                    newVisible.setImageResource(R.mipmap.setting_icon_display_nor);
                    editTextNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editTextNewPassword.setSelection(editTextNewPassword.getText().length());
                } else {
                    newPasswordVisible = true;
                    newVisible.setImageResource(R.mipmap.setting_icon_display);
                    editTextNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    editTextNewPassword.setSelection(editTextNewPassword.getText().length());
                }
                break;

            case R.id.get_code:
                // Resending becomes possible once the countdown's onFinish makes this view
                // clickable again.
                presenter.requestPasswordRetrievalSmsCode(this, LoginPref.getUserInfo().phoneNumber);
                break;

            // Needs a non-empty code and a trimmed new password of at least six characters, and
            // the password sent is encrypted from the untrimmed text.
            case R.id.confirm:
                //校验code
                if (editTextCode.getText().toString().trim().length() > 0 && editTextNewPassword.getText().toString().trim().length() > 5) {
                    //提交修改
                    presenter.modifyPassword(this, LoginPref.getUserInfo().phoneNumber, PasswordEncryptor.encrypt(editTextNewPassword.getText().toString()), editTextCode.getText().toString(), verifyToken);
                } else {
                    // The prompt shows only for codes under four characters. With a code of four
                    // or more characters and a new password under six, no message is shown.
                    if (editTextCode.getText().toString().trim().length() < 4) {
                        ToastUtils.show("请输入验证码");
                    }
                }
                break;
            default:
                if (v == backButton) {
                    finish();
                }
                break;
        }
    }


    /**
     * Keeps the first three and last four digits of an eleven-digit run and stars out the four
     * between, so 12345678901 becomes 123****8901. Text without such a run is returned unchanged.
     */
    public static String maskPhone(String phone) {
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }
}
