package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Stand-in for MagicIndicator's CommonNavigatorAdapter under its obfuscated name: a() is getCount,
 * a(Context,int) getTitleView and a(Context) getIndicator.
 */
public abstract class a extends CommonNavigatorAdapter {
    public abstract int a();

    public abstract d a(Context context, int index);

    public abstract c a(Context context);

    @Override
    public final int getCount() {
        return a();
    }

    @Override
    public final IPagerTitleView getTitleView(Context context, int index) {
        return a(context, index);
    }

    @Override
    public final IPagerIndicator getIndicator(Context context) {
        return a(context);
    }
}
