/*
 * Shows the About screen. initData, the only method onCreate calls, builds a white title bar with
 * a back button that finishes the activity, fills in the app name and version line, and attaches a
 * pre-draw listener. Before each frame, that listener shrinks the margins, text sizes and line
 * spacing of the company view's siblings until text2 clears the company name. Once the text fits,
 * or nothing is left to shrink, the frame is let through. initViews is empty.
 */
package com.elveza.dd.ui.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elveza.dd.R;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.widget.TitleBar;
import com.elveza.dd.utils.DisplayUtils;

/**
 * 关于我们页面
 */
@Route(path = "/mine/AboutActivity")
public class AboutActivity extends DDBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initData();
        DisplayUtils.setTranslucentStatus(getWindow(), true);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setBackgroundColor(Color.WHITE);
        View backButton = titleBar.createImageButton(Gravity.LEFT, R.mipmap.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.createTextButton(Gravity.CENTER, "关于");

        TextView version = findViewById(R.id.tv_version);
        // Joins the app name string, two spaces, "V", the version name and "版本". A version name of
        // 1.2.0 gives "<app name>  V1.2.0版本".
        version.setText(getString(R.string.app_name) +
                "  V" + TuYaApp.getInstance().getVersionName() + "版本");

        final TextView text2 = findViewById(R.id.text2);
        final TextView company = findViewById(R.id.tv_company);

        ViewTreeObserver vto = company.getViewTreeObserver();
        // Runs before each frame until text2's bottom sits at least 10dp above company's top,
        // or until no child has a positive top margin left to shrink.
        // Returning false cancels that frame, so the shrunken layout is measured again before
        // anything is drawn.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 内容与底部公司名重叠时，逐步缩小间距和字号，直到放得下
                if (text2.getBottom() > company.getTop() - DisplayUtils.dpToPx(10.0F)) {
                    ViewGroup group = (ViewGroup) company.getParent();
                    boolean shrunk = false;
                    // One pass touches every child of company's parent that still has a positive
                    // top margin, company included. If dpToPx(2) gives 6 px, a 40 px margin drops
                    // to 34 px, and a TextView child also loses 2sp of text size.
                    for (int child = 0; child < group.getChildCount(); child++) {
                        View v = group.getChildAt(child);
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                        if (params.topMargin > 0) {
                            shrunk = true;
                            params.topMargin -= DisplayUtils.dpToPx(2.0F);
                            if (v instanceof TextView) {
                                TextView textView = (TextView) v;
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() - DisplayUtils.spToPx(2.0F));
                                if (textView.getLineSpacingExtra() > 0) {
                                    // Line spacing is trimmed only while its extra is positive.
                                    // Each change resets the spacing multiplier to 1.
                                    textView.setLineSpacing(textView.getLineSpacingExtra() - DisplayUtils.dpToPx(2.0F), 1f);
                                }
                            }
                        }
                    }
                    if (!shrunk) {
                        company.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                } else {
                    company.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
                return false;
            }
        });
    }
}
