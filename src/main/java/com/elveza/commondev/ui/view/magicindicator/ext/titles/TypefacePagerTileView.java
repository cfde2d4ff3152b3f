/*
 * Tab title view that changes its typeface on top of the inherited color transition: after the
 * superclass's a runs it applies the selected typeface, and after b it applies the normal one.
 */
package com.elveza.commondev.ui.view.magicindicator.ext.titles;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class TypefacePagerTileView extends ColorTransitionPagerTitleView{
    /**
     * Null until set, so a leaves the typeface as it was.
     */
    private Typeface selectedTypeface = null;
    /**
     * Defaults to the platform typeface; passing null to the setter makes b skip the swap.
     */
    private Typeface normalTypeface = Typeface.DEFAULT;

    public TypefacePagerTileView(Context context) {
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
        if (normalTypeface != null) {
            setTypeface(normalTypeface);
        }
    }
}
