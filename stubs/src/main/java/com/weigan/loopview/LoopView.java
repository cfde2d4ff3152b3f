/*
 * A flat text wheel whose middle row is the selection; dragging moves it by exactly the finger's
 * travel.
 */
package com.weigan.loopview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LoopView's LoopView: a wheel of text items, the middle row being the selection.
 * Dragging turns it; on release it settles on the nearest item and tells the listener. By default
 * the items loop round; b() (setNotLoop) stops the wheel at the first and last item.
 */
public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 7;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mItems = new ArrayList<>();
    private boolean mLoop = true;
    private int mInitPosition;
    private d mListener;
    /** Scroll in pixels: item i is in the middle at i * item height. */
    private float mOffset;
    private float mLastY;
    /** The running settle animation; null while the wheel is at rest (read by callers). */
    private ValueAnimator C;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(0xffd5d5d5);
        setTextSize(16);
    }

    public void b() {
        mLoop = false;
    }

    public void setItems(List<String> items) {
        mItems = items;
        setCurrentPosition(mInitPosition);
    }

    public void setInitPosition(int initPosition) {
        mInitPosition = initPosition;
        setCurrentPosition(initPosition);
    }

    public void setCurrentPosition(int position) {
        if (C != null) {
            C.cancel();
        }
        mOffset = Math.max(0, Math.min(position, mItems.size() - 1)) * itemHeight();
        invalidate();
    }

    public void setListener(d listener) {
        mListener = listener;
    }

    public void setTextSize(float size) {
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public int getSelectedItem() {
        return indexAt(Math.round(mOffset / itemHeight()));
    }

    private float itemHeight() {
        return mTextPaint.getTextSize() * 2;
    }

    /** The item at a row number, wrapped round when looping; -1 for none. */
    private int indexAt(int row) {
        int count = mItems.size();
        if (count == 0) {
            return -1;
        }
        if (mLoop) {
            return (row % count + count) % count;
        }
        return row < 0 || row >= count ? -1 : row;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float baseline = -(mTextPaint.ascent() + mTextPaint.descent()) / 2;
        int middleRow = Math.round(mOffset / itemHeight);
        for (int row = middleRow - VISIBLE_ITEMS / 2 - 1; row <= middleRow + VISIBLE_ITEMS / 2 + 1; row++) {
            int index = indexAt(row);
            if (index < 0) {
                continue;
            }
            float y = centerY + row * itemHeight - mOffset;
            mTextPaint.setColor(row == middleRow ? 0xff313131 : 0xffafafaf);
            canvas.drawText(mItems.get(index), getWidth() / 2f, y + baseline, mTextPaint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (C != null) {
                    C.cancel();
                }
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += mLastY - event.getY();
                mLastY = event.getY();
                if (!mLoop) {
                    mOffset = Math.max(0, Math.min(mOffset, (mItems.size() - 1) * itemHeight()));
                }
                invalidate();
                break;
            // Release ignores the finger's speed and only settles on the nearest row. The
            // library's wheel instead keeps turning with the swipe's velocity before it stops.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
        }
        return true;
    }

    /**
     * Turns to the nearest item, then reports it.
     */
    private void settle() {
        float target = Math.round(mOffset / itemHeight()) * itemHeight();
        C = ValueAnimator.ofFloat(mOffset, target);
        C.setDuration(200);
        C.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        C.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                C = null;
                if (!cancelled && mListener != null && !mItems.isEmpty()) {
                    mListener.a(getSelectedItem());
                }
            }
        });
        C.start();
    }
}
