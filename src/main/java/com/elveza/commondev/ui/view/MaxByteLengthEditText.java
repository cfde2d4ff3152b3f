/*
 * Caps the text's length, counted in bytes, with one InputFilter. An edit that fits is let in
 * whole; otherwise only as much of its start as fits goes in. The limit starts at
 * Integer.MAX_VALUE, so nothing is cut until setMaxByteLength is called. setFilters replaces the
 * whole filter array, so any filter set up earlier by the superclass, such as one for
 * android:maxLength, no longer applies.
 */
package com.elveza.commondev.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import com.elveza.commondev.utils.StringUtils;

/**
 * 限制输入的字节长度：按StringUtils.length计算，ASCII字符算1，中文等其他字符算2。
 * 超出的部分输入不进去
 */
public class MaxByteLengthEditText extends AppCompatEditText {

    private int maxByteLength = Integer.MAX_VALUE;

    public MaxByteLengthEditText(Context context) {
        super(context);
        init();
    }

    public MaxByteLengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaxByteLengthEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Room left once the replaced part of dest is taken out.
                int keep = StringUtils.length(dest) - StringUtils.length(dest.subSequence(dstart, dend));
                // Example: limit 10, dest "abcd" and nothing replaced gives keep 4 and room 6. If
                // dest is already over the limit, room is negative and nothing is inserted.
                int room = maxByteLength - keep;
                if (StringUtils.length(source.subSequence(start, end)) <= room) {
                    // Returning null tells the framework to accept the source unchanged.
                    return null;
                }
                // Take the input from the start as far as it fits.
                int i = start;
                // Each char below 0x80 costs 1 and every other char costs 2. Example: with room 3,
                // the input "a中中" stops after "a中" (costs 1 and 2), so only those two chars go in.
                while (i < end && room >= (source.charAt(i) < 0x80 ? 1 : 2)) {
                    room -= source.charAt(i) < 0x80 ? 1 : 2;
                    i++;
                }
                return source.subSequence(start, i);
            }
        }});
    }

    public void setMaxByteLength(int maxByteLength) {
        // Only later edits are checked; text already in the field is not cut to the new limit.
        this.maxByteLength = maxByteLength;
    }
}
