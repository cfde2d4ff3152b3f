/*
 * Builds a footer view for SmartRefreshLayout from a centered spinning-progress image and an
 * overlapping single-line text that replaces it when there is no more data. init creates both
 * children, colors the progress drawable from the mhPrimaryColor attribute, and hides the text.
 * showNoMore and hideNoMore swap which child is visible and set noMore, which the start callback
 * checks before starting the drawable, while the finish callback stops it. Several interface
 * callbacks are empty, and getSpinnerStyle returns whatever setSpinnerStyle last stored.
 */
package com.elveza.commondev.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.header.a.c;
import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.elveza.commondev.R;

/**
 * 仿 Material Design 样式的底部刷新
 * <p> 通过实现 {@link d} 供 {@link com.scwang.smartrefresh.layout.SmartRefreshLayout} 使用
 */
public class MaterialRefreshFooter extends RelativeLayout implements d {
    private ImageView progressImage;
    /**
     * Created once in init and set as progressImage's drawable; setColorSchemeColors and the start
     * and finish callbacks all act on this same instance.
     */
    private c progressDrawable;
    // 位移类型
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    /**
     * Read only by the start callback, so while it is true the drawable is never started.
     */
    private boolean noMore = false; // 是否显示没有更多数据
    private TextView noMoreText;

    public MaterialRefreshFooter(Context context) {
        super(context);
        init(context, null, 0);
    }

    public MaterialRefreshFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MaterialRefreshFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    private void init(Context context, AttributeSet attrs, int defStyle) {
        setMinimumHeight(com.scwang.smartrefresh.layout.c.c.a(60.0F));
        progressImage = new ImageView(context);
        progressDrawable = new c(context, progressImage);
        progressDrawable.b(0xfffafafa);
        progressDrawable.setAlpha(255);
        progressDrawable.a(false);
        progressDrawable.a(0f, 0.8f);
        // attrs is null when the view is built from code; the color lookup then falls back to the
        // default 0 below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaterialRefreshFooter);
        int color = typedArray.getColor(R.styleable.MaterialRefreshFooter_mhPrimaryColor, 0);
        // A result of 0 means the attribute was absent or set to fully transparent, so opaque
        // black is used instead; with mhPrimaryColor unset, the drawable gets the one-element
        // array {0xff000000}.
        if (color != 0) {
            progressDrawable.a(new int[]{color});
        } else {
            progressDrawable.a(new int[]{0xff000000});
        }
        // The TypedArray must not be touched after recycle, so every attribute is read before this
        // call.
        typedArray.recycle();

        progressImage.setImageDrawable(progressDrawable);
        // Both children are centered in the parent and overlap, so visibility alone decides which
        // one shows.
        LayoutParams layoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParam.addRule(CENTER_IN_PARENT);
        addView(progressImage, layoutParam);

        noMoreText = new TextView(context);
        // INVISIBLE rather than GONE keeps the text's layout space, so swapping children does not
        // change the footer's height.
        noMoreText.setVisibility(INVISIBLE);
        noMoreText.setGravity(Gravity.CENTER);
        noMoreText.setSingleLine();
        LayoutParams textParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParam.addRule(CENTER_IN_PARENT);
        addView(noMoreText, textParam);
    }

    /**
     * Only the flag and visibilities change here; the drawable's running state is left as it is.
     */
    public void showNoMore() {
        noMore = true;
        noMoreText.setVisibility(VISIBLE);
        progressImage.setVisibility(INVISIBLE);
    }

    public void hideNoMore() {
        noMore = false;
        noMoreText.setVisibility(INVISIBLE);
        progressImage.setVisibility(VISIBLE);
    }

    public void setNoMoreText(String text) {
        if (noMoreText != null)
            noMoreText.setText(text);
    }

    @Override
    public void a_(float percent, int offset, int bottomHeight, int extendHeight) {

    }

    @Override
    public void b(float percent, int offset, int bottomHeight, int extendHeight) {
    }

    @NonNull
    @Override
    public View getView() {
        // The footer itself is the view handed to the refresh layout.
        return this;
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    public void setColorSchemeColors(int... colors) {
        // setPrimaryColors is empty, so this is the only way to recolor the drawable after
        // construction.
        progressDrawable.a(colors);
    }


    @Override
    public void a(g kernel, int height, int maxDragHeight) {

    }

    @Override
    public void a(float percent, int offset, int height) {

    }

    // 结束滚动
    @Override
    public int a(h layout, boolean success) {
        // The drawable is stopped whether or not the load succeeded; the success flag is not read.
        progressDrawable.stop();
        return 0;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate unless setSpinnerStyle has stored another value.
        return spinnerStyle;
    }

    public void setSpinnerStyle(SpinnerStyle spinnerStyle) {
        this.spinnerStyle = spinnerStyle;
    }

    // 开始滚动
    @Override
    public void a(h layout, int headerHeight, int maxDragHeight) {
        // When showNoMore has been called and not undone by hideNoMore, the drawable stays stopped
        // and only the text is visible.
        if (!noMore)
            progressDrawable.start();
    }

    @Override
    public void a(h refreshLayout, RefreshState oldState, RefreshState newState) {

    }

}
