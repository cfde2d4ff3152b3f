package com.elveza.commondev.ui.view.viewpager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MagicIndicatorBinder {
    /**
     * Forwards each ViewPager callback to the indicator unchanged. Every call adds another
     * listener, so binding twice delivers each event twice.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                magicIndicator.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int i) {
                magicIndicator.a(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                magicIndicator.b(i);
            }
        });
    }
}
