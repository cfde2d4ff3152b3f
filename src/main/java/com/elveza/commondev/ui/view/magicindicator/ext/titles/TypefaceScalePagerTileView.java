/*
 * Swaps typefaces the same way as the color-transition variant, but on top of
 * ScaleTransitionPagerTitleView: the selected typeface is set after the inherited a and the normal
 * one after b.
 */
package com.elveza.commondev.ui.view.magicindicator.ext.titles;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceScalePagerTileView extends ScaleTransitionPagerTitleView {
    /**
     * Stays null unless set, so a changes no typeface by default.
     */
    private Typeface selectedTypeface = null;
    private Typeface normalTypeface = Typeface.DEFAULT;

    public TypefaceScalePagerTileView(Context context) {
        super(context);
    }

    public void setSelectedTypeface(Typeface selectedTypeface) {
        this.selectedTypeface = selectedTypeface;
    }

    public void setNormalTypeface(Typeface normalTypeface) {
        this.normalTypeface = normalTypeface;
    }

    @Override
    public void a(int index, int totalCount) {
        super.a(index, totalCount);
        if (selectedTypeface != null) {
            setTypeface(selectedTypeface);
        }
    }

    @Override
    public void b(int index, int totalCount) {
        super.b(index, totalCount);
        // A null normal typeface leaves whatever a last applied in place.
        if (normalTypeface != null) {
            setTypeface(normalTypeface);
        }
    }
}
