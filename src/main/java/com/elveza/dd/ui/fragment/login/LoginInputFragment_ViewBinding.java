/*
 * Wires up LoginInputFragment's layout. It looks up twelve views by id into the fragment's fields
 * and attaches click listeners to the clear, show-password and get-code views, all of which call
 * the fragment's onClick. The three clickable views are also kept here so unbind can remove their
 * listeners after the fields are cleared. Each lookup throws if the id is missing or the view is
 * of another type, so the layout must hold all twelve. A second unbind throws
 * IllegalStateException.
 */
package com.elveza.dd.ui.fragment.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elveza.dd.R;

public class LoginInputFragment_ViewBinding implements Unbinder {
    private LoginInputFragment target;

    /**
     * These views are kept so unbind can detach their listeners, since the fragment's fields are
     * already null by then.
     */
    private View clearPhoneView;
    private View showPasswordView;
    private View getSmsCodeView;

    @UiThread
    public LoginInputFragment_ViewBinding(final LoginInputFragment target, View source) {
        this.target = target;

        target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'mEtPhoneNum'", EditText.class);

        View view;
        // For a view that is both a field and a click source, findRequiredView is followed by
        // castView, so an error message names both.
        view = Utils.findRequiredView(source, R.id.clear_phone_num, "field 'mIvClearPhoneNum' and method 'onClick'");
        target.mIvClearPhoneNum = Utils.castView(view, R.id.clear_phone_num, "field 'mIvClearPhoneNum'", ImageView.class);
        clearPhoneView = view;
        // DebouncingOnClickListener shares one enabled flag across all such listeners and turns it
        // back on with a post. A second tap on any of the three views before that post runs is
        // dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });


        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mEtPassword'", EditText.class);
        target.mEtSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'mEtSmsCode'", EditText.class);

        view = Utils.findRequiredView(source, R.id.show_password, "field 'mIvShowPassword' and method 'onClick'");
        target.mIvShowPassword = Utils.castView(view, R.id.show_password, "field 'mIvShowPassword'", TextView.class);
        showPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });


        view = Utils.findRequiredView(source, R.id.get_sms_code, "field 'mTvGetSmsCode' and method 'onClick'");
        target.mTvGetSmsCode = Utils.castView(view, R.id.get_sms_code, "field 'mTvGetSmsCode'", TextView.class);
        getSmsCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });


        target.mTvCountDown = Utils.findRequiredViewAsType(source, R.id.count_down_text, "field 'mTvCountDown'", TextView.class);

        target.mSmsCodeContainer = Utils.findRequiredView(source, R.id.sms_code_container, "field 'mSmsCodeContainer'");
        target.mPassContainer = Utils.findRequiredView(source, R.id.pass_container, "field 'mPassContainer'");
        target.phoneNumDivider = Utils.findRequiredView(source, R.id.phone_num_divider, "field 'phoneNumDivider'");
        target.smsDivider = Utils.findRequiredView(source, R.id.sms_divider, "field 'smsDivider'");
        target.passDivider = Utils.findRequiredView(source, R.id.pass_divider, "field 'passDivider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginInputFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtPhoneNum = null;
        target.mIvClearPhoneNum = null;
        target.mEtPassword = null;
        target.mEtSmsCode = null;
        target.mIvShowPassword = null;
        target.mTvGetSmsCode = null;
        target.mTvCountDown = null;
        target.mSmsCodeContainer = null;
        target.mPassContainer = null;
        target.phoneNumDivider = null;
        target.smsDivider = null;
        target.passDivider = null;

        // Removing the listeners means the views no longer hold the anonymous classes, which refer
        // to the fragment.
        clearPhoneView.setOnClickListener(null);
        clearPhoneView = null;
        showPasswordView.setOnClickListener(null);
        showPasswordView = null;
        getSmsCodeView.setOnClickListener(null);
        getSmsCodeView = null;

    }
}
