/*
 * Spins the image continuously through an ObjectAnimator on its rotation property. init reads
 * riv_duration, defaulting to 1000 ms, as the length of one full turn and builds the animator
 * once. startRotate only starts it when it is not running and stopRotate only cancels it when it
 * is running, so repeated calls do nothing extra.
 */
package com.elveza.commondev.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.elveza.commondev.R;

/**
 * 当前自定义 View，当调用了 RotateImageView#startRotate() 之后，会一直进行旋转，直到调用 RotateImageView#stopRotate()。
 * 注意：如果不调用这个函数来进行停止旋转，那么 onPause 之后还是会继续旋转。需要在生命周期的各个阶段来
 * 进行不同的处理。
 */
public class RotateImageView extends AppCompatImageView {
    /**
     * Created once in init; both start and stop methods guard on it being non-null and on its
     * running state.
     */
    ObjectAnimator rotateAnimator;
    private int duration;

    public RotateImageView(Context context) {
        this(context, null);
    }

    public RotateImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RotateImageView);

        // Milliseconds for one full 360-degree turn.
        duration = typedArray.getInteger(R.styleable.RotateImageView_riv_duration, 1000);
        typedArray.recycle();

        // 0 to 360 with a linear interpolator and RESTART mode means each cycle ends at the angle
        // where the next begins, so there is no visible jump or slowdown between turns.
        rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(duration);
    }

    public void startRotate() {
        if (rotateAnimator != null && !rotateAnimator.isRunning()) {
            // The animator has an explicit start value, so each start begins again at 0 degrees.
            rotateAnimator.start();
        }
    }

    public void stopRotate() {
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            // cancel leaves the rotation at whatever angle it had reached; the next startRotate
            // snaps back to 0.
            rotateAnimator.cancel();
        }
    }
}
