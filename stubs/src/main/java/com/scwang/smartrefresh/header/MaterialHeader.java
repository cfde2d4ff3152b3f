package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.scwang.smartrefresh.header.a.c;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Stand-in for SmartRefreshLayout 1.0.x MaterialHeader: a Material spinner that follows the pull,
 * over an optional curved (bezier) background in the primary colour.
 */
public class MaterialHeader extends FrameLayout implements e {
    private final c mProgress;
    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWavePath = new Path();
    private boolean mShowWave;
    private int mOffset;

    public MaterialHeader(Context context) {
        super(context);
        setMinimumHeight(com.scwang.smartrefresh.layout.c.c.a(80));
        setWillNotDraw(false);
        // A plain ImageView holds the spinner, where SmartRefreshLayout puts it in a round,
        // shadowed circle view.
        ImageView spinner = new ImageView(context);
        mProgress = new c(context, spinner);
        mProgress.b(0xfffafafa);
        mProgress.a(true);
        mProgress.setAlpha(0);
        spinner.setImageDrawable(mProgress);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    // setShowBezierWave
    public MaterialHeader a(boolean show) {
        mShowWave = show;
        invalidate();
        return this;
    }

    // setColorSchemeColors
    public void a(int... colors) {
        mProgress.a(colors);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mShowWave && mOffset > 0) {
            int width = getWidth();
            int height = getHeight();
            float side = height - Math.min(mOffset, height) / 2f;
            mWavePath.reset();
            mWavePath.moveTo(0, 0);
            mWavePath.lineTo(0, side);
            mWavePath.quadTo(width / 2f, height + (height - side), width, side);
            mWavePath.lineTo(width, 0);
            mWavePath.close();
            canvas.drawPath(mWavePath, mWavePaint);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            mWavePaint.setColor(colors[0]);
            invalidate();
        }
    }

    @Override
    public void a(g kernel, int height, int maxDragHeight) {
    }

    @Override
    public void a_(float percent, int offset, int height, int maxDragHeight) {
        mOffset = offset;
        if (!mProgress.isRunning()) {
            mProgress.setAlpha((int) (255 * Math.min(1f, percent)));
            mProgress.a(0f, Math.min(0.8f, percent * 0.8f));
        }
        invalidate();
    }

    @Override
    public void b(float percent, int offset, int height, int maxDragHeight) {
        a_(percent, offset, height, maxDragHeight);
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void a(float percentX, int offsetX, int width) {
    }

    @Override
    public void a(h layout, int height, int maxDragHeight) {
        mProgress.setAlpha(255);
        mProgress.start();
    }

    @Override
    public int a(h layout, boolean success) {
        mProgress.stop();
        return 0;
    }

    @Override
    public void a(h layout, RefreshState oldState, RefreshState newState) {
        if (newState == RefreshState.None) {
            mProgress.stop();
        }
    }
}
