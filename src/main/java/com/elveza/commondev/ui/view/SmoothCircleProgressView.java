/*
 * Draws a circular progress ring with an optional centered label and animates from the previous
 * value to a target one fixed time step per draw. setProgress records the current value as the
 * start and the new target, then requests a redraw; each onDraw advances elapsedTime by
 * frameInterval, computes currentProgress through the interpolator, draws, and requests another
 * redraw until currentProgress equals targetProgress. When currentProgress reaches 100, the
 * animation fields are zeroed and the listener runs. progressEnabled gates setProgress: it starts
 * false, setEnableSetProgress turns it on, and reaching 100 in setProgress or calling reset turns
 * it off.
 */
package com.elveza.commondev.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.elveza.commondev.R;
import com.elveza.commondev.ui.listener.Callback;
import com.elveza.commondev.utils.DisplayUtils;

public class SmoothCircleProgressView extends View {
    private static final String logTag = SmoothCircleProgressView.class.getSimpleName();


    private Paint arcPaint; // 圆弧画笔
    private Paint backgroundPaint; // 背景画笔
    private TextPaint textPaint; // 文字画笔

    private int targetProgress = 0; // 目标进度
    private int currentProgress = 0; // 当前进度

    private int startProgress = 0; // 需要变化时的开始进度

    private int duration = 300; // 需要变化时的持续时间
    /**
     * Capped at duration by updateAnimation, so the interpolation fraction stays within 0 to 1;
     * reset to 0 whenever a new target is set.
     */
    private int elapsedTime; // 已经执行的时间
    private int frameInterval; // 每次绘制推进的时间

    private Interpolator interpolator; // 插值器


    /**
     * Recomputed on every onDraw from the current size, so it has no meaning before the first
     * draw.
     */
    private int radius; // 半径
    private int backgroundColor; // 背景颜色
    private int circleColor; // 圆弧颜色
    private int backgroundCircleColor; // 背景圆弧颜色
    private float strokeWidth; // 圆弧的宽度

    private boolean showText; // 是否显示进度文字
    private String text; // 显示的文字
    private String textSuffix; // 显示的后缀
    private float textSize;
    private int textColor; // 显示文字的颜色

    /**
     * 当进度条展示完成后的自定义监听器回调
     */
    private Callback listener;

    /**
     * 是否允许设置进度
     */
    private boolean progressEnabled;


    public SmoothCircleProgressView(Context context) {
        this(context, null);
    }

    public SmoothCircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothCircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 初始化属性值和画笔
     */
    public void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.SmoothCircleProgressView);
        // Defaults to a 3 dp stroke when the attribute is absent.
        strokeWidth = array.getDimension(R.styleable.SmoothCircleProgressView_scp_circleStrokeWidth,
                DisplayUtils.dpToPx(context, 3));

        backgroundColor = array.getColor(R.styleable.SmoothCircleProgressView_scp_backgroundColor,
                Color.TRANSPARENT);

        circleColor = array.getColor(R.styleable.SmoothCircleProgressView_scp_circleColor,
                Color.parseColor("#f40050"));
        backgroundCircleColor = array.getColor(R.styleable.SmoothCircleProgressView_scp_backgroundCircleColor,
                Color.parseColor("#bfbfbf"));
        showText = array.getBoolean(R.styleable.SmoothCircleProgressView_scp_showText, true);
        textSuffix = array.getString(R.styleable.SmoothCircleProgressView_scp_textSuffix);
        // An absent or empty suffix becomes "%", so a value of 40 is labelled "40%".
        if (TextUtils.isEmpty(textSuffix)) textSuffix = "%";
        textSize = array.getDimension(R.styleable.SmoothCircleProgressView_scp_textSize,
                DisplayUtils.spToPx(context, 12.0F));
        textColor = array.getColor(R.styleable.SmoothCircleProgressView_scp_textColor,
                Color.WHITE);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(this.strokeWidth);
        // Stroke style makes drawCircle and drawArc render rings; this one paint is recolored in
        // onDraw for the background ring and then the progress arc.
        arcPaint.setStyle(Paint.Style.STROKE);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        // 先加速后减速的插值器
        interpolator = new AccelerateDecelerateInterpolator();

        // 每次重绘时推进的动画时间
        frameInterval = 16;

        // All attributes are read before recycling, since the TypedArray cannot be used
        // afterwards.
        array.recycle();
    }

    /**
     * 设置当进度条展示完成时的监听器
     */
    public void setListener(Callback listener) {
        this.listener = listener;
    }

    /**
     * 设置是否应该可以设置进度
     */
    public void setEnableSetProgress(boolean enabled) {
        this.progressEnabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The ring fits the smaller side and is pulled in by half the stroke so it is not clipped;
        // in a 100x80 view with a 3 px stroke, center is 40 and radius is 40 - ceil(1.5) = 38. The
        // same value is used for x and y, so in a non-square view the circle sits in the top-left
        // square.
        int center = Math.min(getWidth(), getHeight()) / 2;
        radius = center - (int) Math.ceil(strokeWidth / 2);

        // Draw order matters: filled background first, then the grey ring, then the progress arc
        // on top of it.
        canvas.drawCircle(center, center, radius, backgroundPaint);
        // 绘制背景圆环
        arcPaint.setColor(backgroundCircleColor);
        canvas.drawCircle(center, center, radius, arcPaint);

        RectF rect = new RectF(center - radius, center - radius, center + radius,
                center + radius);

        arcPaint.setColor(circleColor);

        // 按插值器更新当前进度
        updateAnimation();
        // The sweep starts at angle 0 (three o'clock) and uses integer math, e.g. currentProgress
        // 37 gives 360 * 37 / 100 = 133 degrees.
        canvas.drawArc(rect, 0, 360 * currentProgress / 100, false, arcPaint);

        // The label shows targetProgress, not the animated value, so the number jumps at once
        // while the arc catches up; subtracting half of ascent plus descent from center centers
        // the text vertically.
        if (showText) {
            // 绘制数字
            text = "" + targetProgress + textSuffix;
            // 文字居中
            canvas.drawText(text, center - textPaint.measureText(text) / 2f, center - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
        // 不断的刷新界面一直达到 targetProgress.
        if (currentProgress != targetProgress) {
            // postInvalidate schedules the next frame; with duration 300 and frameInterval 16, the
            // arc reaches its target on the 19th draw, when 304 ms is capped to 300.
            postInvalidate();
        }
        // No further redraw is requested here, so the full ring stays on screen until something
        // else redraws the view, which then shows an empty ring; the listener fires in the same
        // draw that first shows 100.
        if (currentProgress == 100) {
            // 进度完成后重置状态
            startProgress = 0;
            targetProgress = 0;
            currentProgress = 0;
            elapsedTime = 0;

            // 通知进度完成
            if (listener != null) {
                listener.execute();
            }
        }
    }

    /**
     * 根据已执行的时间和插值器计算当前进度
     */
    private void updateAnimation() {
        // Held while reading startProgress, targetProgress and elapsedTime so they match values
        // written together by setProgress.
        synchronized (this) {
            elapsedTime = Math.min(elapsedTime + frameInterval, duration);
            // The cast truncates; at the last step the fraction is exactly 1, so currentProgress
            // equals targetProgress and the redraw loop ends. Mid-way, e.g. start 20, target 80,
            // elapsed 160 of 300, the fraction 0.533 maps to about 0.552, giving 20 + 33.1,
            // truncated to 53.
            currentProgress = (int) (startProgress + interpolator.getInterpolation(((float) elapsedTime) / duration) * (targetProgress - startProgress));
        }
    }

    /**
     * 设置目标进度，大于 100 时按 100 处理；未允许设置进度时忽略，
     * 到达 100 后不再接受新的进度。
     */
    public void setProgress(int progress) {
        synchronized (this) {
            if (!progressEnabled) return;
            // Larger values are clamped, so 150 is treated as 100.
            if (progress > 100) progress = 100;
            if (progress <= 100) {
                // The new animation starts from wherever the arc currently is, so changing the
                // target mid-animation continues without a jump.
                startProgress = currentProgress;
                targetProgress = progress;
                elapsedTime = 0;
            }
            if (progress == 100) {
                // After a target of 100, later calls return early until setEnableSetProgress(true)
                // is called again.
                progressEnabled = false;
            }
        }
        if (progress <= 100) {
            // postInvalidate can be called from any thread, so setProgress may be called off the
            // UI thread.
            postInvalidate();
        }
    }

    @Override
    public void invalidate() {
        // Pass-through to View.invalidate.
        super.invalidate();
    }

    /**
     * 重置进度并禁止继续设置进度
     */
    public void reset() {
        synchronized (this) {
            // Turning the flag off first makes concurrent setProgress calls return early while the
            // fields below are zeroed.
            progressEnabled = false;
        }
        startProgress = 0;
        targetProgress = 0;
        currentProgress = 0;
        elapsedTime = 0;
        // The next draw shows an empty ring, and since current equals target no further redraws
        // follow.
        postInvalidate();
    }
}
