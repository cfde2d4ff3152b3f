/*
 * Handles only direct touch drags on one content child. A pull past the touch slop, made when the
 * content cannot scroll that way, opens the header or footer by half the finger's travel. Letting
 * go past their height starts a refresh or load-more; otherwise it springs back. Unlike the
 * library, it takes no part in nested scrolling, so a child that scrolls through nested scroll
 * events does not drive the pull.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.a.a;
import com.scwang.smartrefresh.layout.a.b;
import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stand-in for SmartRefreshLayout 1.0.x (obfuscated names as the callers use them).
 * <p> Wraps one content child: pulling it down when it can't scroll up refreshes, pulling it up
 * when it can't scroll down, or scrolling it to its end, loads more.
 */
public class SmartRefreshLayout extends ViewGroup implements h, g {
    private static b sHeaderCreater;
    private static a sFooterCreater;

    private f mHeader;
    private f mFooter;
    private View mContent;
    private com.scwang.smartrefresh.layout.b.c mRefreshListener;
    private com.scwang.smartrefresh.layout.b.a mLoadmoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mEnableAutoLoadmore = true;
    private boolean mTranslateContent = true;
    private int[] mPrimaryColors;
    private RefreshState mState = RefreshState.None;
    private int mSpinner; // > 0 header shown, < 0 footer shown
    private float mTouchY;
    private boolean mDragging;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView list, int dx, int dy) {
            if (mEnableAutoLoadmore && mEnableLoadmore && mFooter != null && mState == RefreshState.None
                    && canScroll(mContent, -1) && !canScroll(mContent, 1)) {
                startLoadmore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreater(b creater) {
        sHeaderCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(a creater) {
        sFooterCreater = creater;
    }

    // setOnRefreshListener
    public void a(com.scwang.smartrefresh.layout.b.c listener) {
        mRefreshListener = listener;
    }

    // setOnLoadmoreListener
    public void a(com.scwang.smartrefresh.layout.b.a listener) {
        mLoadmoreListener = listener;
    }

    // setEnableLoadmore
    public void a(boolean enable) {
        mEnableLoadmore = enable;
    }

    // setEnableRefresh
    public void b(boolean enable) {
        mEnableRefresh = enable;
    }

    // setEnableAutoLoadmore: load when the content is scrolled to its end
    public void d(boolean enable) {
        mEnableAutoLoadmore = enable;
    }

    // isEnableLoadmore
    public boolean q() {
        return mEnableLoadmore;
    }

    // finishRefresh
    public void m() {
        if (mState == RefreshState.Refreshing) {
            finish(mHeader);
        }
    }

    // finishLoadmore
    public void n() {
        if (mState == RefreshState.Loading) {
            finish(mFooter);
        }
    }

    @Override
    public void c(int... primaryColorIds) {
        mPrimaryColors = new int[primaryColorIds.length];
        for (int i = 0; i < primaryColorIds.length; i++) {
            mPrimaryColors[i] = ContextCompat.getColor(getContext(), primaryColorIds[i]);
        }
        applyColors();
    }

    @Override
    public void f(boolean enable) {
        mTranslateContent = enable;
    }

    private void applyColors() {
        if (mPrimaryColors == null) return;
        if (mHeader != null) mHeader.setPrimaryColors(mPrimaryColors);
        if (mFooter != null) mFooter.setPrimaryColors(mPrimaryColors);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof e) {
            mHeader = (e) child;
        } else if (child instanceof d) {
            mFooter = (d) child;
        } else {
            mContent = child;
            if (child instanceof RecyclerView) {
                ((RecyclerView) child).addOnScrollListener(mScrollListener);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHeader == null && sHeaderCreater != null) {
            addView(sHeaderCreater.a(getContext(), this).getView());
        }
        if (mFooter == null && sFooterCreater != null) {
            addView(sFooterCreater.a(getContext(), this).getView());
        }
        applyColors();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mContent) {
                child.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childHeight = child.getMeasuredHeight();
            if (mHeader != null && child == mHeader.getView()) {
                child.layout(0, -childHeight, width, 0);
                if (changed) mHeader.a((g) this, childHeight, childHeight * 2);
            } else if (mFooter != null && child == mFooter.getView()) {
                child.layout(0, height, width, height + childHeight);
                if (changed) mFooter.a((g) this, childHeight, childHeight * 2);
            } else {
                child.layout(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                if (!mDragging && mState == RefreshState.None && Math.abs(dy) > mTouchSlop) {
                    if (dy > 0 && mEnableRefresh && mHeader != null && !canScroll(mContent, -1)) {
                        mDragging = true;
                        setState(RefreshState.PullDownToRefresh);
                    } else if (dy < 0 && mEnableLoadmore && mFooter != null && !canScroll(mContent, 1)) {
                        mDragging = true;
                        setState(RefreshState.PullUpToLoad);
                    }
                    if (mDragging && mAnimator != null) mAnimator.cancel();
                }
                if (mDragging) {
                    boolean down = mState == RefreshState.PullDownToRefresh;
                    moveSpinner(down ? Math.max((int) dy / 2, 0) : Math.min((int) dy / 2, 0), true);
                    f target = down ? mHeader : mFooter;
                    if (target.a() && getWidth() > 0) {
                        target.a(ev.getX() / getWidth(), (int) ev.getX(), getWidth());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                break;
        }
        return mDragging;
    }

    private void release() {
        if (mState == RefreshState.PullDownToRefresh && mSpinner >= mHeader.getView().getHeight()) {
            startRefresh();
        } else if (mState == RefreshState.PullUpToLoad && -mSpinner >= mFooter.getView().getHeight()) {
            startLoadmore();
        } else {
            setState(RefreshState.None);
            animateSpinner(0);
        }
    }

    private void startRefresh() {
        int height = mHeader.getView().getHeight();
        setState(RefreshState.Refreshing);
        animateSpinner(height);
        mHeader.a((h) this, height, height * 2);
        if (mRefreshListener != null) mRefreshListener.a_(this);
    }

    private void startLoadmore() {
        int height = mFooter.getView().getHeight();
        setState(RefreshState.Loading);
        animateSpinner(-height);
        mFooter.a((h) this, height, height * 2);
        if (mLoadmoreListener != null) mLoadmoreListener.a(this);
    }

    private void finish(f target) {
        int delay = target.a(this, true);
        setState(RefreshState.None);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.None && !mDragging) animateSpinner(0);
            }
        }, delay);
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) return;
        mState = state;
        if (mHeader != null) mHeader.a(this, old, state);
        if (mFooter != null) mFooter.a(this, old, state);
    }

    private void animateSpinner(int to) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofInt(mSpinner, to);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        mAnimator.start();
    }

    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        // The header and footer are always moved by translation. Their SpinnerStyle is never read
        // here, unlike the library, which places them according to it.
        if (mHeader != null) {
            View view = mHeader.getView();
            view.setTranslationY(Math.max(spinner, 0));
            if (spinner >= 0) notifyMove(mHeader, spinner, view.getHeight(), dragging);
        }
        if (mFooter != null) {
            View view = mFooter.getView();
            view.setTranslationY(Math.min(spinner, 0));
            if (spinner <= 0) notifyMove(mFooter, -spinner, view.getHeight(), dragging);
        }
        if (mContent != null) {
            mContent.setTranslationY(spinner < 0 || mTranslateContent ? spinner : 0);
        }
    }

    private static void notifyMove(f target, int offset, int height, boolean dragging) {
        float percent = height > 0 ? offset / (float) height : 1f;
        if (dragging) {
            target.a_(percent, offset, height, height * 2);
        } else {
            target.b(percent, offset, height, height * 2);
        }
    }

    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) return false;
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) return true;
            }
        }
        return false;
    }
}
