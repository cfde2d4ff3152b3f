/*
 * Helpers for views: unique ids, background swaps that keep padding, WebView teardown, status-bar
 * offsets from DisplayUtils.getStatusBarHeight, text shrinking, Activity lookup through context
 * wrappers, span removal and selection checks. Ids come from one shared atomic counter. The shrink
 * helpers use pre-draw listeners that cancel frames and reduce the size by 1 sp until the text
 * fits.
 */
package com.elveza.dd.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * View相关的工具类
 */
public class ViewUtils {
    /**
     * Starts at 2000 and is shared by all callers of generateId.
     */
    private static final AtomicInteger idGenerator = new AtomicInteger(2000);

    /**
     * 生成适合View.setId使用的Id值（Id值范围是1～0xFFFFFF）
     */
    public static int generateId() {
        // The compare-and-set retry keeps ids distinct across threads: the value read is returned
        // and its successor is stored, wrapping 0xFFFFFF to 1, so after 0xFFFFFF the next id is 1.
        for (; ; ) {
            final int result = idGenerator.get();
            int newValue = result + 1;
            if (newValue > 0xFFFFFF) {
                newValue = 1;
            }
            if (idGenerator.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * 设置背景，并保持原有的内边距不变
     */
    public static void setBackgroundKeepPadding(View view, Drawable background) {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();

        // Setting a drawable that has its own padding can replace the view's padding, so the four
        // values read above are restored.
        view.setBackgroundDrawable(background);

        view.setPadding(left, top, right, bottom);
    }

    public static void detachWebView(WebView webView) {
        if (webView != null) {
            ViewParent parent = webView.getParent();
            // The view is destroyed only after removal from a ViewGroup parent; a WebView with no
            // parent is left untouched.
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) parent;
                vg.removeView(webView);
                webView.destroy();
            }
        }
    }

    public static void applyStatusBarPadding(View view, boolean applyStatusBar, boolean adjustHeight,
                                             boolean adjustSelfTopMargin) {
        if (applyStatusBar) {
            int statusBarHeight = DisplayUtils.getStatusBarHeight(view.getContext());
            ViewGroup.LayoutParams oldlp = view.getLayoutParams();
            // With adjustHeight, fixed heights grow by the bar height and the top padding grows by
            // the same amount; with adjustSelfTopMargin and MarginLayoutParams, the top margin
            // shrinks by it, e.g. 72 px each.
            if (adjustHeight) {
                if (oldlp.height != ViewGroup.LayoutParams.WRAP_CONTENT && oldlp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                    oldlp.height += statusBarHeight;
                }
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
            }
            if (adjustSelfTopMargin && oldlp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) oldlp).topMargin -= statusBarHeight;
            }
        }
    }

    /**
     * 文字高度超出TextView的内容区域时，每次绘制前把字号缩小1sp，直到能完整显示
     */
    public static void autoShrinkText(final TextView textView) {
        final ViewTreeObserver observer = textView.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                boolean result = false;

                Layout layout = textView.getLayout();
                // Compares the bottom of the last line with the height inside the vertical
                // padding. While the text overflows, the size drops by 1 sp in pixels, and
                // returning false cancels this draw so layout runs again. The listener stays
                // registered after the text fits.
                if (layout != null && layout.getLineBottom(layout.getLineCount() - 1) > textView.getMeasuredHeight() - textView.getPaddingTop() - textView.getPaddingBottom()) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() - DisplayUtils.spToPx(1));
                } else {
                    result = true;
                }
                return result;
            }
        });
    }

    public static void shrinkToLineCount(final TextView textView, final int lineCount) {
        final ViewTreeObserver observer = textView.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                boolean result = false;

                // Returns false to skip drawing while the line count is above the limit, and
                // removes itself once the text fits, so later text changes do not shrink it again.
                if (textView.getLineCount() > lineCount) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() - DisplayUtils.spToPx(1));
                } else {
                    textView.getViewTreeObserver().removeOnPreDrawListener(this);
                    result = true;
                }
                return result;
            }
        });
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found; returns null for an application or
     * any other non-Activity base context.
     */
    public static Context getActivityContext(Context context) {
        Context ctx = context;
        while (true) {
            if (ctx instanceof Activity) {
                return ctx;
            } else if (ctx instanceof ContextWrapper) {
                ctx = ((ContextWrapper) ctx).getBaseContext();
            } else {
                return null;
            }
        }
    }

    public static void removeSpans(Spannable spannable, int start, int end, Class claxx) {
        // Collects the spans first, then removes them, so every span of that type overlapping the
        // range is dropped.
        Object[] spans = spannable.getSpans(start, end, claxx);
        for (int i = 0, len = spans.length; i < len; i++) {
            spannable.removeSpan(spans[i]);
        }
    }

    public static boolean hasTextSelection(View v) {
        if (v instanceof TextView) {
            TextView textView = (TextView) v;
            // Both positions are -1 when there is no selection; a collapsed cursor also counts as
            // a selection here.
            if (textView.getSelectionStart() >= 0 || textView.getSelectionEnd() >= 0) {
                return true;
            }
        }
        return false;
    }
}
