/*
 * Draws a pager tab with a title and a subtitle on either side of the tab's horizontal center, and
 * animates the title between a normal and a selected look. The title is always laid out at the
 * larger of the two text sizes and scaled down with scaleX/scaleY to show the smaller one. It
 * pivots on its right edge and baseline, so it shrinks toward the subtitle. updateTitleSize posts
 * updateRunnable, which shrinks both sizes until the title fits in half the width and then sets
 * the pivot and resting scale, while onEnter and onLeave blend color and scale as the pager
 * scrolls.
 */
package com.elveza.dd.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elveza.dd.utils.DisplayUtils;
import com.elveza.dd.utils.ViewUtils;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class PartChangePagerTitleView extends ConstraintLayout implements IPagerTitleView {
    private TextView titleView;
    private TextView subtitleView;
    private float normalSize;
    private int selectedColor;
    private int normalColor;
    private float selectedSize;
    /**
     * Set when a size update was requested while the view was not shown; onVisibilityChanged runs
     * the update once the view becomes visible.
     */
    private boolean pendingUpdate = false;
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            // Waits until the title has been measured and has text; otherwise the pivot would be
            // taken from zero sizes.
            if (titleView.getMeasuredWidth() <= 0
                    || titleView.getBaseline() <= 0
                    || TextUtils.isEmpty(titleView.getText())) {
                return;
            }

            titleView.setPivotX(titleView.getMeasuredWidth());
            titleView.setPivotY(titleView.getBaseline());

            // Shrink both sizes until the title fits on a single line in half of the width
            boolean lineOut = false;
            boolean shrunk = false;
            // Measures the title at selectedSize against half the tab width less 5dp, the space
            // left of the center placeholder. Each pass that wraps lowers both sizes by 1sp and
            // keeps their difference: with 18 and 14, a title that first fits at 16 ends with 16
            // and 12.
            do {
                titleView.getPaint().setTextSize(DisplayUtils.spToPx(selectedSize));
                final StaticLayout staticLayout = new StaticLayout(titleView.getText(), titleView.getPaint(),
                        PartChangePagerTitleView.this.getMeasuredWidth() / 2 - DisplayUtils.dpToPx(5.0F), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
                if (staticLayout.getLineCount() > 1) {
                    lineOut = true;
                    shrunk = true;
                    selectedSize--;
                    normalSize--;
                } else {
                    lineOut = false;
                }
            } while (lineOut);

            titleView.setTextSize(Math.max(selectedSize, normalSize));

            // Fake bold marks the selected state set by onSelected, which rests at full scale;
            // otherwise the title rests at min/max, e.g. 14 / 18 ≈ 0.78.
            if (titleView.getPaint().isFakeBoldText()) {
                titleView.setScaleX(1f);
                titleView.setScaleY(1f);
            } else {
                float scale = Math.min(selectedSize, normalSize) / Math.max(selectedSize, normalSize);
                titleView.setScaleX(scale);
                titleView.setScaleY(scale);
            }
            titleView.requestLayout();
            // A shrunk title has a new width and baseline; run again after that layout to set the pivot.
            if (shrunk) {
                titleView.postDelayed(this, 0);
            }
        }
    };

    public PartChangePagerTitleView(Context context) {
        super(context);

        titleView = new TextView(context);
        titleView.setId(ViewUtils.generateId());
        subtitleView = new TextView(context);
        subtitleView.setId(ViewUtils.generateId());

        // A zero-size GONE view centered in the parent; the title's right edge and the subtitle's
        // left edge attach to it, so the split between them sits on the tab's center.
        View placeholderView = new View(context);
        placeholderView.setId(ViewUtils.generateId());
        ConstraintLayout.LayoutParams placeholderParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        placeholderView.setVisibility(View.GONE);
        placeholderParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        placeholderParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        placeholderParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        placeholderParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        addView(placeholderView, placeholderParams);

        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title's baseline, which is also its scale pivot, stays on the subtitle's line, so
        // scaling does not move it vertically.
        titleParams.baselineToBaseline = subtitleView.getId();
        titleParams.rightToLeft = placeholderView.getId();
        addView(titleView, titleParams);

        LayoutParams subtitleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subtitleParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        subtitleParams.leftToRight = placeholderView.getId();
        subtitleParams.leftMargin = DisplayUtils.dpToPx(10.0F);
        addView(subtitleView, subtitleParams);
    }

    public PartChangePagerTitleView setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        return this;
    }

    public PartChangePagerTitleView setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        return this;
    }

    public PartChangePagerTitleView setSubtitleColor(int textColor) {
        subtitleView.setTextColor(textColor);
        return this;
    }

    public PartChangePagerTitleView setSelectedSize(float selectedSize) {
        this.selectedSize = selectedSize;
        updateTitleSize();
        return this;
    }

    /**
     * Unlike setSelectedSize, this does not recompute the title; the value is used at the next
     * updateTitleSize, for example from setTitles or a size change.
     */
    public PartChangePagerTitleView setNormalSize(float normalSize) {
        this.normalSize = normalSize;
        return this;
    }

    public PartChangePagerTitleView setSubtitleSize(float textSize) {
        subtitleView.setTextSize(textSize);
        return this;
    }

    public void setTitles(String titleText, String subtitleText) {
        titleView.setText(titleText);
        subtitleView.setText(subtitleText);
        updateTitleSize();
    }

    /**
     * Only toggles fake bold; color and scale come from onEnter and onLeave, and the bold flag
     * decides which scale updateRunnable restores.
     */
    @Override
    public void onSelected(int index, int totalCount) {
        titleView.getPaint().setFakeBoldText(true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        titleView.getPaint().setFakeBoldText(false);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Blends from selectedColor to normalColor as leavePercent goes from 0 to 1, while scale
        // drops from 1 to min/max: with sizes 18 and 14, leavePercent 0.5 gives 1 - 0.222 × 0.5 ≈
        // 0.89.
        titleView.setTextColor(ArgbEvaluatorHolder.eval(leavePercent, selectedColor, normalColor));
        float scale = Math.min(selectedSize, normalSize) / Math.max(selectedSize, normalSize);
        titleView.setScaleX(1f - (1f - scale) * leavePercent);
        titleView.setScaleY(1f - (1f - scale) * leavePercent);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Mirror of onLeave: color goes from normal to selected and scale rises from min/max to 1,
        // so enterPercent 0.5 with sizes 18 and 14 also gives ≈ 0.89.
        titleView.setTextColor(ArgbEvaluatorHolder.eval(enterPercent, normalColor, selectedColor));
        float scale = Math.min(selectedSize, normalSize) / Math.max(selectedSize, normalSize);
        titleView.setScaleX(scale + (1f - scale) * enterPercent);
        titleView.setScaleY(scale + (1f - scale) * enterPercent);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTitleSize();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE && pendingUpdate) {
            pendingUpdate = false;
            updateTitleSize();
        }
    }

    private void updateTitleSize() {
        // isShown needs this view and all its ancestors visible and attached; until then the
        // request is only remembered.
        if (!isShown()) {
            pendingUpdate = true;
            return;
        }

        // Lays the title out at the larger size first, so the width and baseline the runnable
        // reads for the pivot belong to the unscaled text.
        titleView.setTextSize(Math.max(selectedSize, normalSize));
        // Dropping a pending run first collapses repeated calls made before it runs into a single
        // pass.
        titleView.removeCallbacks(updateRunnable);
        titleView.postDelayed(updateRunnable, 0);
    }
}
