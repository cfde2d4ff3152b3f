/*
 * Wires a ViewPager to a MagicIndicator with one anonymous page-change listener that forwards each
 * event as it arrives: scroll progress goes to onPageScrolled, the selected position to a, and the
 * scroll state to b.
 */
package com.elveza.commondev.ui.view.viewpager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MagicIndicatorBinder {
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.a(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.b(state);
            }
        });
    }
}
