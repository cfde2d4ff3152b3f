/*
 * Collects a phone number plus a password, an SMS code or both for login, depending on a mode set
 * before the view is created. It drives a SmsCodePresenter: tapping the code button sends the mode
 * and number to the presenter. The SmsCodeView methods here hide the button, show a countdown and
 * offer a resend. The host calls collectLoginInfo to get a LoginInfo, or null after a toast names
 * the first failed check. A presenter is created with each view and released in onDestroyView.
 */
package com.elveza.dd.ui.fragment.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elveza.commondev.ui.fragment.SimpleAdvanceFragment;
import com.elveza.commondev.ui.listener.SimpleTextWatcher;
import com.elveza.commondev.utils.PhoneNumberValidator;
import com.elveza.commondev.utils.StringUtils;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.request.login.LoginInfo;
import com.elveza.dd.ui.presenter.SmsCodePresenter;

public class LoginInputFragment extends SimpleAdvanceFragment implements SmsCodePresenter.SmsCodeView {

    private static final String TAG = LoginInputFragment.class.getSimpleName();
    @BindView(R.id.phone_num_divider)
    View phoneNumDivider;
    @BindView(R.id.phone_num)
    EditText mEtPhoneNum;
    @BindView(R.id.clear_phone_num)
    ImageView mIvClearPhoneNum;
    @BindView(R.id.password)
    EditText mEtPassword;
    @BindView(R.id.et_sms_code)
    EditText mEtSmsCode;
    @BindView(R.id.show_password)
    TextView mIvShowPassword;
    @BindView(R.id.get_sms_code)
    TextView mTvGetSmsCode;
    @BindView(R.id.count_down_text)
    TextView mTvCountDown;
    @BindView(R.id.sms_code_container)
    View mSmsCodeContainer;
    @BindView(R.id.pass_container)
    View mPassContainer;
    @BindView(R.id.sms_divider)
    View smsDivider;
    @BindView(R.id.pass_divider)
    View passDivider;
    /**
     * Read in onCreateContentView and collectLoginInfo, so setLoginMode must be called before the
     * view is created for the layout to match. Mode 0 needs only a password, mode 3 needs only an
     * SMS code, and any other value needs both.
     */
    private int loginMode;
    private SmsCodePresenter presenter;
    /**
     * Whether the password is shown as plain text. It starts hidden and flips on each tap of the
     * show toggle.
     */
    private boolean passwordVisible = false;

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_input, container, false);
        ButterKnife.bind(this, view);
        presenter = new SmsCodePresenter(this);
        // The clear button is visible only while the phone field has text.
        mEtPhoneNum.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    mIvClearPhoneNum.setVisibility(View.VISIBLE);
                } else {
                    mIvClearPhoneNum.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The show toggle is visible only while the password field has text.
        mEtPassword.addTextChangedListener(new SimpleTextWatcher() {

            int length = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                length = s.length();
                if (length != 0) {
                    mIvShowPassword.setVisibility(View.VISIBLE);
                } else {
                    mIvShowPassword.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A focused field and its divider are drawn in opaque white, and an unfocused one with
        // 0x99 alpha. The code and password fields below follow the same rule.
        mEtPhoneNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "mEtPhoneNum, onFocusChange, hasFocus=" + hasFocus);
                if (hasFocus) {
                    mEtPhoneNum.setTextColor(0xFFFFFFFF);
                    phoneNumDivider.setBackgroundColor(0xFFFFFFFF);
                } else {
                    mEtPhoneNum.setTextColor(0x99FFFFFF);
                    phoneNumDivider.setBackgroundColor(0x99FFFFFF);
                }
            }
        });

        mEtSmsCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "mEtSmsCode, onFocusChange, hasFocus=" + hasFocus);
                if (hasFocus) {
                    mEtSmsCode.setTextColor(0xFFFFFFFF);
                    smsDivider.setBackgroundColor(0xFFFFFFFF);
                } else {
                    mEtSmsCode.setTextColor(0x99FFFFFF);
                    smsDivider.setBackgroundColor(0x99FFFFFF);
                }
            }
        });

        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "mEtPassword, onFocusChange, hasFocus=" + hasFocus);
                if (hasFocus) {
                    mEtPassword.setTextColor(0xFFFFFFFF);
                    passDivider.setBackgroundColor(0xFFFFFFFF);
                } else {
                    mEtPassword.setTextColor(0x99FFFFFF);
                    passDivider.setBackgroundColor(0x99FFFFFF);
                }
            }
        });

        // mode 0 shows only the password input, mode 3 only the SMS code input
        if (loginMode == 0) {
            mSmsCodeContainer.setVisibility(View.GONE);
            mEtPassword.setHint("请输入密码");
        } else if (loginMode == 3) {
            mPassContainer.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Handles the three bound buttons by their id.
     */
    @OnClick({R.id.clear_phone_num, R.id.show_password, R.id.get_sms_code})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_phone_num:
                mEtPhoneNum.setText("");
                mIvClearPhoneNum.setVisibility(View.GONE);
                break;
            case R.id.show_password:
                if (passwordVisible) {
                    passwordVisible = false;
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Moves the cursor back to the end of the text after the transformation
                    // changes.
                    mEtPassword.setSelection(mEtPassword.getText().length());
                    mIvShowPassword.setText("显示");
                } else {
                    passwordVisible = true;
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEtPassword.setSelection(mEtPassword.getText().length());
                    mIvShowPassword.setText("隐藏");
                }
                break;
            case R.id.get_sms_code:
                requestSmsCode();
                break;
            default:
                break;
        }
    }

    /**
     * Only an empty field is rejected here; the full number check is done in collectLoginInfo. The
     * button is hidden before the request so it can't be tapped twice, and enableResend shows it
     * again.
     */
    private void requestSmsCode() {
        if (mEtPhoneNum.getText().length() == 0) {
            ToastUtils.show("手机号输入位数不对哦~");
        } else {
            String phone = mEtPhoneNum.getText().toString().trim();
            mTvGetSmsCode.setVisibility(View.GONE);
            presenter.sendSmsCode(loginMode, phone);
        }
    }

    /**
     * Runs its checks in this order: a valid phone number, an SMS code when the mode isn't 0, a
     * password when the mode isn't 3, and an SMS id from the presenter when the mode isn't 0. The
     * first failure shows a toast and returns null. For example, in mode 3 with a valid number and
     * code but no SMS id yet, the fourth check fails.
     */
    public LoginInfo collectLoginInfo() {
        LoginInfo loginInfo = null;
        if (!PhoneNumberValidator.isValid(mEtPhoneNum.getText().toString())) {
            ToastUtils.show("请输入正确的手机号码哦~");
        } else if (loginMode != 0 && StringUtils.isEmpty(mEtSmsCode.getText().toString())) {
            ToastUtils.show("你还没有输入验证码哦~");
        } else if (loginMode != 3 && StringUtils.isEmpty(mEtPassword.getText().toString())) {
            ToastUtils.show("你还没有输入密码哦~");
        } else if (loginMode != 0 && StringUtils.isEmpty(presenter.getSmsId())) {
            ToastUtils.show("验证码错误哦~");
        } else {
            // The code and SMS id are passed in every mode, including mode 0 where the code field
            // is hidden. The password is copied in every mode, including mode 3 where its field is
            // hidden.
            loginInfo = new LoginInfo(mEtPhoneNum.getText().toString(), null, null,
                    mEtSmsCode.getText().toString(), presenter.getSmsId());
            loginInfo.password = mEtPassword.getText().toString();
        }
        return loginInfo;
    }

    /**
     * Shows the remaining count with an s suffix, so 42 becomes 42s.
     */
    @Override
    public void showCountdown(int countdown) {
        mTvCountDown.setVisibility(View.VISIBLE);
        mTvCountDown.setText(String.valueOf(countdown).concat("s"));
    }

    /**
     * Ends the countdown and shows the code button again with the resend text.
     */
    @Override
    public void enableResend() {
        mTvCountDown.setVisibility(View.GONE);
        mTvGetSmsCode.setVisibility(View.VISIBLE);
        mTvGetSmsCode.setText("重获验证码");
    }

    @Override
    public void showSendingProgress() {
        mTvGetSmsCode.setVisibility(View.GONE);
    }

    /**
     * The presenter is released before the view is destroyed because it was created for this view.
     * A new presenter is made when the view is rebuilt.
     */
    @Override
    public void onDestroyView() {
        presenter.release();
        super.onDestroyView();
    }
}
