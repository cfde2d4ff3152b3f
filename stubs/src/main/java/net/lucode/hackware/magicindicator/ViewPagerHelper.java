package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * Stand-in for MagicIndicator's ViewPagerHelper: ties a MagicIndicator to a ViewPager.
 */
public class ViewPagerHelper {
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
        // Starts from the page the pager shows now.
        magicIndicator.a(viewPager.getCurrentItem());
        // The library's bind only adds the listener, so its indicator stays where it was until the
        // pager next reports a change. This stub also sends the pager's current page to the
        // indicator straight away.
        magicIndicator.onPageScrolled(viewPager.getCurrentItem(), 0f, 0);
    }
}
