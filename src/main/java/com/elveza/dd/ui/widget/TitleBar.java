/*
 * Builds a fixed-height title bar that stacks buttons inward from its left and right edges and
 * holds one center view. The create and add methods give each view an id and pass it to
 * layoutView. layoutView anchors the first view on a side to the parent edge, places each later
 * one beside the previously added view, and keeps the newest first in leftViews or rightViews.
 * centerTitleView then stretches the center view between the innermost side views and, after the
 * next layout, adds a margin so it sits centered in the whole bar; it needs a center view and the
 * side views added first.
 */
package com.elveza.dd.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elveza.dd.R;
import com.elveza.dd.utils.DisplayUtils;
import com.elveza.dd.utils.ViewUtils;
import com.dravovio.pressable.PressableImageView;
import com.dravovio.pressable.PressableTextView;
import com.dravovio.pressable.PressableUtils;

import java.util.ArrayList;
import java.util.List;

public class TitleBar extends RelativeLayout {
    /**
     * Used both as the bar height and as the minimum width of created buttons.
     */
    private final int titleBarHeight;
    private Context context;

    private View centerView;
    private List<View> leftViews;
    private List<View> rightViews;

    public TitleBar(Context context) {
        this(context, null);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleBarHeight));
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleBarHeight = getContext().getResources().getDimensionPixelSize(R.dimen.titlebar_height);
        // In the layout editor init is skipped, so context, leftViews and rightViews stay null
        // there.
        if (!isInEditMode()) {
            this.context = context;
            init();
        }
    }

    private void init() {
        // ViewGroups skip onDraw by default; this turns drawing back on.
        setWillNotDraw(false);

        setId(R.id.titleBar);
        leftViews = new ArrayList<>(2);
        rightViews = new ArrayList<>(2);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Any params set on the bar through this method are overwritten to full width and the
        // fixed height.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = titleBarHeight;
        super.setLayoutParams(layoutParams);
    }

    public PressableImageView createImageButton(int gravity, int imageRes) {
        PressableImageView imageView = new PressableImageView(context);
        imageView.setId(ViewUtils.generateId());
        imageView.setImageResource(imageRes);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // A minimum width equal to the bar height gives at least a square touch area.
        imageView.setMinimumWidth(titleBarHeight);

        PressableUtils.setPressedColor(imageView, context.getResources().getColor(R.color.default_black_pressed_color), true, 1000, 0.2f);

        layoutView(gravity, imageView);

        return imageView;
    }

    public PressableTextView createTextButton(int gravity, String text) {
        PressableTextView textView = new PressableTextView(context);
        textView.setId(ViewUtils.generateId());
        textView.setText(text);
        textView.getPaint().setFakeBoldText(true);
        textView.setMinimumWidth(titleBarHeight);
        textView.setGravity(Gravity.CENTER);
        // Left and right buttons share size and color and differ only in one press-effect
        // argument; a center title is a single ellipsized line. Other gravity values get no
        // styling, and because layoutView ignores them the view is never added.
        switch (gravity) {
            case Gravity.LEFT:
                textView.setTextSize(14f);
                textView.setTextColor(0xFFFC3542);
                PressableUtils.setPressedColor(textView, context.getResources().getColor(R.color.default_black_pressed_color), true, 1000, 0.2f);
                break;
            case Gravity.RIGHT:
                textView.setTextSize(14f);
                textView.setTextColor(0xFFFC3542);
                PressableUtils.setPressedColor(textView, context.getResources().getColor(R.color.default_black_pressed_color), true, 0, 0.2f);
                break;
            case Gravity.CENTER:
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextSize(18f);
                textView.setTextColor(0xFF000000);
                break;
        }

        layoutView(gravity, textView);

        return textView;
    }

    public void addTitleView(int gravity, View view) {
        // Side views are placed with RIGHT_OF and LEFT_OF rules that reference ids, so every view
        // needs one.
        if (view.getId() == View.NO_ID) view.setId(ViewUtils.generateId());
        layoutView(gravity, view);
    }

    private void layoutView(int gravity, View view) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        switch (gravity) {
            case Gravity.LEFT:
                // The first left view is pinned 5dp from the parent's left. Each later one goes
                // RIGHT_OF index 0, the newest view, and is then inserted at index 0 itself, so
                // views line up left to right in call order.
                if (leftViews.size() == 0) {
                    params.leftMargin = DisplayUtils.dpToPx(5.0F);
                    params.addRule(ALIGN_PARENT_LEFT);
                    addView(view, params);
                } else {
                    params.addRule(RIGHT_OF, leftViews.get(0).getId());
                    addView(view, params);
                }
                leftViews.add(0, view);
                break;
            case Gravity.RIGHT:
                // Same on the right with a 10dp margin, so views line up right to left in call
                // order.
                if (rightViews.size() == 0) {
                    params.rightMargin = DisplayUtils.dpToPx(10.0F);
                    params.addRule(ALIGN_PARENT_RIGHT);
                    addView(view, params);
                } else {
                    params.addRule(LEFT_OF, rightViews.get(0).getId());
                    addView(view, params);
                }
                rightViews.add(0, view);
                break;
            case Gravity.CENTER:
                if (centerView != null) removeView(centerView);
                centerView = view;
                // A view that already has layout params is added with them and does not get
                // CENTER_HORIZONTAL.
                if (view.getLayoutParams() == null) {
                    params.addRule(CENTER_HORIZONTAL);
                    addView(view, params);
                } else {
                    addView(view);
                }
                break;
        }
    }

    public void centerTitleView() {
        // Requires a center view. Side views added after this call are not covered by these rules.
        final LayoutParams centerParams = (LayoutParams) centerView.getLayoutParams();
        centerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (rightViews.size() > 0) centerParams.addRule(LEFT_OF, rightViews.get(0).getId());
        if (leftViews.size() > 0) centerParams.addRule(RIGHT_OF, leftViews.get(0).getId());

        // After layout, balance the side margins so the title is centered in the whole bar
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed on its first call, so the margins are balanced once per centerTitleView
                // call.
                getViewTreeObserver().removeOnPreDrawListener(this);

                // Example: in a 400px bar, a center view spanning 60 to 300 gives left 60 and
                // right 100, so leftMargin becomes 40; the view then starts at 100 and ends 100px
                // from the right edge.
                int left = centerView.getLeft();
                int right = getWidth() - centerView.getRight();
                if (left > right) {
                    centerParams.rightMargin = left - right;
                } else {
                    centerParams.leftMargin = right - left;
                }
                centerView.setLayoutParams(centerParams);
                // Returning false cancels this draw; the new margins apply in the next layout
                // pass.
                return false;
            }
        });
    }
}
