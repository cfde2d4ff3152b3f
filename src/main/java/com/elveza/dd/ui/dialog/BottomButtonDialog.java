/*
 * Bottom-anchored, full-width dialog showing a vertical stack of 60dp text buttons, one per label.
 * Labels, backgrounds, text colours and the click listener are set with chained setters. show
 * first pads the per-button arrays to the label count, then rebuilds the buttons, then displays
 * the window. A tap reports the tapped button's index, which equals its label's index, to the item
 * click listener.
 */
package com.elveza.dd.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.elveza.dd.R;
import com.elveza.dd.utils.DisplayUtils;
import com.dravovio.pressable.PressableTextView;
import com.dravovio.pressable.PressableUtils;

import java.util.Arrays;

public class BottomButtonDialog extends Dialog {
    private String[] labels;
    private Drawable[] backgrounds;
    private LinearLayout container;
    private int[] textColors, textSizes;
    private DialogInterface.OnClickListener clickListener;

    public BottomButtonDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        setContentView(container);

        // Full width, content height, pinned to the bottom and animated with the bottomDialogAnim
        // window style.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.bottomDialogAnim;
    }

    public BottomButtonDialog setLabels(String... labels) {
        this.labels = labels;
        return this;
    }

    public BottomButtonDialog setBackgrounds(Drawable... backgrounds) {
        this.backgrounds = backgrounds;
        return this;
    }

    public BottomButtonDialog setTextColors(int... textColors) {
        this.textColors = textColors;
        return this;
    }

    public BottomButtonDialog setItemClickListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * setLabels must have been called before this, since both steps read labels.length.
     */
    @Override
    public void show() {
        fillDefaults();
        addButtons();
        super.show();
    }

    private void addButtons() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Only the buttons are children, added in label order, so the child index is
                    // the label index.
                    clickListener.onClick(BottomButtonDialog.this, container.indexOfChild(v));
                }
            }
        };
        // Buttons from an earlier show are removed first so the stack is not duplicated.
        container.removeAllViews();
        for (int i = 0; i < labels.length; i++) {
            PressableTextView button = new PressableTextView(getContext());
            button.setText(labels[i]);
            button.setTextColor(textColors[i]);
            button.setTextSize(textSizes[i]);
            button.setGravity(Gravity.CENTER);
            button.setBackgroundDrawable(backgrounds[i]);
            button.setOnClickListener(listener);
            PressableUtils.setPressedColor(button, 0xff000000);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(60.0f));
            container.addView(button, params);
        }
    }

    /**
     * A missing array gets one default per label: colour 0xfff40050, size 15 or a white
     * background. A short colour or size array is padded with its first entry, so colours {a} for
     * three labels become {a, a, a}, while a short background array is padded with nulls.
     */
    private void fillDefaults() {
        if (textColors == null) {
            textColors = new int[labels.length];
            Arrays.fill(textColors, 0xfff40050);
        } else if (textColors.length < labels.length) {
            int length = textColors.length;
            textColors = Arrays.copyOf(textColors, labels.length);
            for (int j = length; j < textColors.length; j++) {
                textColors[j] = textColors[0];
            }
        }
        if (textSizes == null) {
            textSizes = new int[labels.length];
            Arrays.fill(textSizes, 15);
        } else if (textSizes.length < labels.length) {
            int length = textSizes.length;
            textSizes = Arrays.copyOf(textSizes, labels.length);
            for (int j = length; j < textSizes.length; j++) {
                textSizes[j] = textSizes[0];
            }
        }
        if (backgrounds == null) {
            backgrounds = new Drawable[labels.length];
            Arrays.fill(backgrounds, new ColorDrawable(Color.WHITE));
        } else if (backgrounds.length < labels.length) {
            backgrounds = Arrays.copyOf(backgrounds, labels.length);
        }
    }
}
