/*
 * Lets the user report a violation against a target by typing a description and an optional phone
 * number or email, then submitting it through the report API. The type of violation and the target
 * id come in as routed intent extras. A text watcher dims and disables the title's right-hand
 * button while the description is empty. On submit, a given contact must pass a phone check if it
 * is all digits, or an email check otherwise. A successful response shows a toast and closes the
 * screen, while an error response shows the server's message.
 */
package com.elveza.dd.ui.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.response.other.ReportViolateResponse;
import com.elveza.dd.module.api.ReportApi;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.ui.activity.DDBaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route(path = "/user/ReportViolateActivity")
public class ReportViolateActivity extends DDBaseActivity {

    @BindView(R.id.btn_title_left)
    Button btnTitleLeft;
    @BindView(R.id.btn_title_right)
    TextView btnTitleRight;
    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.contact_way)
    EditText contactWay;

    /**
     * Filled from the launching intent's "violateType" and "targetId" extras by the companion
     * injector; targetId stays 0 when its extra is absent.
     */
    @Autowired
    String violateType;
    @Autowired
    long targetId;


    /**
     * Reached through AppManager's file cache in onCreate; every submission goes through this
     * instance.
     */
    private ReportApi reportService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_violate);
        // The API is assigned before any listener exists, so a click cannot reach a null service.
        reportService = AppManager.getInstance().getFileCache().getReportApi();
        // Binding has to come before initListeners(), which dereferences editText and
        // btnTitleRight; they are null until bind() fills them.
        ButterKnife.bind(this);
        initListeners();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
    }

    protected void initListeners() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the untrimmed text, so a description made only of spaces still enables
                // the button; the submit handler trims before checking.
                if (editText.getText().toString().length() > 0) {
                    btnTitleRight.setAlpha(1.0f);
                    btnTitleRight.setClickable(true);
                }else {
                    btnTitleRight.setAlpha(0.3f);
                    btnTitleRight.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.btn_title_left, R.id.btn_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.btn_title_right:
                // There are three outcomes: description and contact both filled means the contact
                // is validated before sending, a blank description means a prompt toast, and a
                // filled description with a blank contact means sending with no contact check.
                if (editText.getText().toString().trim().length() > 0&&contactWay.getText().toString().trim().length()>0) {
                    // An all-digit contact is judged only as a phone number and any other contact
                    // only as an email. For example, "12345" is all digits but fails the phone
                    // pattern, so the format-error toast shows and nothing is sent.
                    if (isDigitsOnly(contactWay.getText().toString().trim()) && !isPhoneNumber(contactWay.getText().toString().trim())) {
                        ToastUtils.showToast("手机或邮箱格式不正确");
                    } else if (!isDigitsOnly(contactWay.getText().toString().trim()) && !isEmail(contactWay.getText().toString().trim())) {
                        ToastUtils.showToast("手机或邮箱格式不正确");
                    } else {
                        // The contact is sent untrimmed even though the checks above used the
                        // trimmed value.
                        reportService.reportViolation(editText.getText().toString(), violateType, targetId, contactWay.getText().toString(), new ResponseCallback<ReportViolateResponse>() {
                            @Override
                            public void onSuccess(ReportViolateResponse reportViolateResponse) {
                                ToastUtils.showToast("举报信息已提交");
                                finish();
                            }

                            @Override
                            public void onError(int errorCode, String errorMessage) {
                                ToastUtils.showToast(errorMessage);
                            }
                        });
                    }
                }else if (editText.getText().toString().trim().length() == 0){
                    // Reached only when the description is blank, whether or not a contact was
                    // entered.
                    ToastUtils.showToast("请输入意见反馈");
                } else {
                    // The description is filled and the contact is blank, so the report goes out
                    // with an empty contact and no format check.
                    reportService.reportViolation(editText.getText().toString(), violateType, targetId, contactWay.getText().toString(), new ResponseCallback<ReportViolateResponse>() {
                        @Override
                        public void onSuccess(ReportViolateResponse reportViolateResponse) {
                            ToastUtils.showToast("举报信息已提交");
                            finish();
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            ToastUtils.showToast(errorMessage);
                        }
                    });
                }
                break;
        }
    }

    //手机号验证
    public boolean isPhoneNumber(String content) {
        // Accepts either a landline, which is 0 plus an area code ("10", "2x" or a three-digit
        // code starting 3 to 9), up to three dashes or spaces and 7 or 8 digits, or a mobile,
        // which is an optional 0, then 1, one of 3, 5, 8 or 4, and 9 more digits. For example,
        // "13812345678" is 1, 3 and then nine digits, so it matches.
        String regExp = "^(0(10|2\\d|[3-9]\\d\\d)[- ]{0,3}\\d{7,8}|0?1[3584]\\d{9})$";
        boolean isPhone = Pattern.matches(regExp, content);

        return isPhone;
    }

    //邮箱验证
    public boolean isEmail(String content) {
        boolean isEmail;
        String regExp = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern pattern = Pattern.compile(regExp);
        Matcher m = pattern.matcher(content);
        isEmail = m.matches();
        return isEmail;
    }

    //数字验证
    public boolean isDigitsOnly(String content) {
        // "*" also matches an empty string, but callers here pass only trimmed, non-empty
        // contacts.
        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(content);
        boolean isNumber = m.matches();
        return isNumber;
    }
}
