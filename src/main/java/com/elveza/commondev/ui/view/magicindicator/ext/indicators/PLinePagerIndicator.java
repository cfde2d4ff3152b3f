package com.elveza.commondev.ui.view.magicindicator.ext.indicators;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * LinePagerIndicator with one more mode, MODE_FIXED_STRETCH (3): a line of lineWidth centred under
 * the title that stretches towards the next title while the pager moves, its ends following the
 * start and end interpolators, and is lineWidth again once the page settles.
 */
public class PLinePagerIndicator extends LinePagerIndicator {
    public static final int MODE_FIXED_STRETCH = 3;

    public PLinePagerIndicator(Context context) {
        super(context);
    }

    @Override
    protected float lineLeft(PositionData data) {
        if (mMode == MODE_FIXED_STRETCH) {
            return data.horizontalCenter() - mLineWidth / 2;
        }
        return super.lineLeft(data);
    }

    @Override
    protected float lineRight(PositionData data) {
        if (mMode == MODE_FIXED_STRETCH) {
            return data.horizontalCenter() + mLineWidth / 2;
        }
        return super.lineRight(data);
    }
}
