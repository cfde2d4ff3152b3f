/*
 * A full-width dialog pinned to the bottom of the screen that shows a vertical column of tappable
 * text rows, one per item string. Callers set it up through chained setters and then call show.
 * show first runs checkParams, which stretches each per-row style array to cover every item. It
 * then rebuilds all rows in initViews before displaying the dialog. The click listener receives
 * the tapped row's index. Setter changes take effect only at the next show, because that is where
 * the rows are built.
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

public class BottomOptionDialog extends Dialog {
    private String[] items;
    private Drawable[] itemBgs;
    private int[] textColors, textSizes;
    private DialogInterface.OnClickListener onClickListener;

    public BottomOptionDialog(@NonNull Context context) {
        super(context);
        // The title feature must be requested before setContentView, or the framework rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // rootView holds only the item rows, so a row's child index equals its item index.
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(Color.WHITE);
        setContentView(rootView);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.bottomDialogAnim;
    }

    public BottomOptionDialog setItems(String... items) {
        this.items = items;
        return this;
    }

    public BottomOptionDialog setItemBgs(Drawable... itemBgs) {
        this.itemBgs = itemBgs;
        return this;
    }

    public BottomOptionDialog setTextColors(int... textColors) {
        this.textColors = textColors;
        return this;
    }

    public BottomOptionDialog setTextSizes(int... textSizes) {
        this.textSizes = textSizes;
        return this;
    }

    public BottomOptionDialog setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public void show() {
        checkParams();
        // Clearing first stops repeated show calls from stacking old rows under the new ones.
        rootView.removeAllViews();
        initViews();
        super.show();
    }

    private void initViews() {
        View.OnClickListener warperListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // The position is found by the row's place among rootView's children, so
                    // tapping the third row reports 2.
                    onClickListener.onClick(BottomOptionDialog.this, rootView.indexOfChild(v));
                }
            }
        };
        // Indexing the style arrays by i stays in range only because checkParams has already grown
        // them to items.length.
        for (int i = 0; i < items.length; i++) {
            final PressableTextView tv = new PressableTextView(getContext());
            tv.setText(items[i]);
            tv.setTextColor(textColors[i]);
            // The plain int size is read as sp by TextView.
            tv.setTextSize(textSizes[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundDrawable(itemBgs[i]);
            tv.setOnClickListener(warperListener);
            PressableUtils.setPressableDrawable(tv, Color.BLACK);
            // Each row is full width and a fixed 60 dp tall, converted to pixels by DisplayUtils.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dpToPx(60F));
            rootView.addView(tv, lp);
        }
    }

    /**
     * Arrays shorter than items are extended to items.length by repeating their first entry. For
     * example, colors {c} with three items becomes {c, 0, 0} after copyOf and then {c, c, c}.
     * Longer arrays are left as they are, and their extra entries are never read.
     */
    private void checkParams() {
        if (textColors == null) {
            textColors = new int[items.length];
            Arrays.fill(textColors, 0xfff40050);
        } else if (textColors.length < items.length) {
            int oldLen = textColors.length;
            textColors = Arrays.copyOf(textColors, items.length);
            for (int i = oldLen; i < textColors.length; i++) {
                textColors[i] = textColors[0];
            }
        }

        if (textSizes == null) {
            textSizes = new int[items.length];
            Arrays.fill(textSizes, 15);
        } else if (textSizes.length < items.length) {
            int oldLen = textSizes.length;
            textSizes = Arrays.copyOf(textSizes, items.length);
            for (int i = oldLen; i < textSizes.length; i++) {
                textSizes[i] = textSizes[0];
            }
        }

        if (itemBgs == null) {
            itemBgs = new Drawable[items.length];
            Arrays.fill(itemBgs, new ColorDrawable(Color.WHITE));
        } else if (itemBgs.length < items.length) {
            // Unlike colors and sizes, the padded background slots stay null, so those rows get no
            // background drawable.
            itemBgs = Arrays.copyOf(itemBgs, items.length);
        }
    }

    private LinearLayout rootView;

}
