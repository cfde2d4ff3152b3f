/*
 * Shows a static screen from activity_agreement that closes when its left title button or the back
 * key is pressed; initViews and initData do nothing.
 */
package com.elveza.dd.ui.activity.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elveza.dd.R;
import com.elveza.dd.ui.activity.DDBaseActivity;

//用户协议页
public class AgreementActivity extends DDBaseActivity {


    @BindView(R.id.btn_title_left)
    Button btnTitleLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        // Binding must follow setContentView, because the required btn_title_left lookup only
        // finds views that are already inflated.
        ButterKnife.bind(this);

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.btn_title_left)
    public void onViewClicked() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press finishes the activity, yet false is returned for every key, so the event is
        // reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
}
