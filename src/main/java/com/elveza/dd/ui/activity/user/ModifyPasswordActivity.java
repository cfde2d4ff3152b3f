/*
 * Runs a two-step password-change screen. The first panel takes a phone number, and tapping next
 * stores it and swaps to the second panel, which holds the old password, verification code and new
 * password fields. Text watchers attached in onCreate keep the clear icon, the two show-password
 * icons and the confirm button in step with what has been typed. Each tap, whether ButterKnife's
 * @OnClick routes it or the back button's own listener does, ends in the single onClick switch.
 * That switch tells views apart by id, or by reference for the back button.
 */
package com.elveza.dd.ui.activity.user;

import android.graphics.Color;
import android.os.Bundle;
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
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.widget.TitleBar;
import com.elveza.dd.utils.DisplayUtils;

/**
 * ARouter resolves this path string to the activity, so callers that navigate by path depend on it
 * staying the same.
 */
@Route(path = "/mine/ModifyPasswordActivity")
public class ModifyPasswordActivity extends DDBaseActivity implements View.OnClickListener {
    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.first)
    LinearLayout first;

    @BindView(R.id.second)
    LinearLayout second;

    @BindView(R.id.edit_text_phone)
    EditText editTextPhone;

    @BindView(R.id.delete)
    ImageView delete;

    @BindView(R.id.next)
    TextView next;

    @BindView(R.id.edit_text_old_password)
    EditText editTextOldPassword;

    @BindView(R.id.edit_text_code)
    EditText editTextCode;

    @BindView(R.id.get_code)
    TextView getCode;

    @BindView(R.id.confirm)
    TextView confirm;

    @BindView(R.id.old_visible)
    ImageView oldVisible;

    @BindView(R.id.new_visible)
    ImageView newVisible;

    @BindView(R.id.edit_text_new_password)
    EditText editTextNewPassword;

    /**
     * The title bar creates this view in initData rather than the layout binding it, so onClick
     * can only recognise it by reference in the default branch.
     */
    View backButton;

    private String phone = "";

    /**
     * Holds the phone text exactly as typed, spaces included, once next accepts it, and stays
     * empty until then.
     */
    private String savedPhone = "";

    /**
     * Tracks whether the old password is shown as plain text, and onClick flips it on each tap of
     * its eye icon.
     */
    private boolean oldPasswordVisible = false;

    private boolean newPasswordVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        // The layout must be inflated and bound before initData toggles the first and second
        // panels, and before the watchers are attached to the bound fields.
        ButterKnife.bind(this);
        initViews();
        initData();
        bindTextWatchers();
        DisplayUtils.setTranslucentStatus(getWindow(), true);
    }

    /**
     * Each watcher rereads the field text instead of using s, so both password watchers check the
     * two fields together no matter which one changed.
     */
    private void bindTextWatchers() {
        editTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editTextPhone.getText().toString().length() > 0) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editTextOldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A length above 5 means at least six characters, and both fields must qualify.
                // Old "abc123" (6) with new "abcde" (5) leaves confirm dimmed to 0.3 alpha and
                // unclickable, and one more character in the new field enables it.
                if (editTextNewPassword.getText().toString().length() > 5 && editTextOldPassword.getText().toString().length() > 5) {
                    confirm.setAlpha(1f);
                    confirm.setClickable(true);
                } else {
                    confirm.setAlpha(0.3f);
                    confirm.setClickable(false);
                }

                // The eye icon appears only while the field holds text, so there is nothing to
                // reveal when the field is empty.
                if (editTextOldPassword.getText().toString().length() > 0) {
                    oldVisible.setVisibility(View.VISIBLE);
                } else {
                    oldVisible.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editTextNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the same rule as the old-password watcher, so typing in either field
                // re-evaluates the pair.
                if (editTextNewPassword.getText().toString().length() > 5 && editTextOldPassword.getText().toString().length() > 5) {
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
        // Looks the title bar up again even though ButterKnife already bound it, and both give the
        // view with this id.
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setBackgroundColor(Color.WHITE);
        // The button goes to the left of the title bar and reports clicks to this activity's
        // onClick, where the default branch matches it.
        backButton = titleBar.createImageButton(Gravity.LEFT, R.mipmap.btn_back);
        backButton.setOnClickListener(this);
        titleBar.createTextButton(Gravity.CENTER, "修改密码");
        // Starts on the phone step with the password step hidden, and tapping next reverses this.
        first.setVisibility(View.VISIBLE);
        second.setVisibility(View.GONE);
    }

    /**
     * ButterKnife wires these six ids to onClick. The back button is not among them and reaches
     * the same method through setOnClickListener(this) in initData.
     */
    @OnClick({R.id.get_code, R.id.confirm, R.id.delete, R.id.new_visible, R.id.next, R.id.old_visible})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                editTextPhone.setText("");
                break;

            case R.id.next:
                // The trim rejects whitespace-only input: "   " shows the prompt toast and keeps
                // the first panel, while " 123" passes and is saved untrimmed.
                if (editTextPhone.getText().toString().trim().length() > 0) {
                    savedPhone = editTextPhone.getText().toString();
                    first.setVisibility(View.GONE);
                    second.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.show("请输入手机号码");
                }
                break;

            case R.id.old_visible:
                if (oldPasswordVisible) {
                    oldPasswordVisible = false;
                    editTextOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Swapping the transformation method can move the cursor, so both branches put
                    // it back at the end of the text.
                    editTextOldPassword.setSelection(editTextOldPassword.getText().length());
                } else {
                    oldPasswordVisible = true;
                    editTextOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    editTextOldPassword.setSelection(editTextOldPassword.getText().length());
                }
                break;

            case R.id.new_visible:
                if (newPasswordVisible) {
                    newPasswordVisible = false;
                    editTextNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editTextNewPassword.setSelection(editTextNewPassword.getText().length());
                } else {
                    newPasswordVisible = true;
                    editTextNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    editTextNewPassword.setSelection(editTextNewPassword.getText().length());
                }
                break;

            case R.id.get_code:
                break;

            // Passwords are compared after trimming, so "abc123 " and "abc123" count as equal and
            // lead to the same-password toast.
            case R.id.confirm:
                //校验code
                if (editTextOldPassword.getText().toString().trim().length() > 5 &&
                        editTextCode.getText().toString().trim().length() > 0 && editTextNewPassword.getText().toString().trim().length() > 5
                        && !editTextOldPassword.getText().toString().trim().equals(editTextNewPassword.getText().toString().trim())) {
                } else {
                    // Both toasts can fire in one tap. Equal old and new passwords fail the check
                    // above and get the same-password message.
                    if (editTextOldPassword.getText().toString().trim().equals(editTextNewPassword.getText().toString().trim())) {
                        ToastUtils.show("新旧密码不能相同");
                    }
                    // This threshold differs from the check above. With a three-character code,
                    // this message appears only when the passwords also failed, because passing
                    // passwords take the first branch.
                    if (editTextCode.getText().toString().trim().length() < 4) {
                        ToastUtils.show("请输入验证码");
                    }
                }
                break;
            default:
                // Views that no case matches by id land here, and only the title bar's back button
                // closes the screen.
                if (v == backButton) {
                    finish();
                }
                break;
        }
    }
}
