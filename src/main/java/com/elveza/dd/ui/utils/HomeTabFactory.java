/*
 * Inflates view_home_button, sets its icon and title, and returns the tab unattached for the
 * caller to add. Because the parent is null, the layout root's layout_ attributes are not applied.
 */
package com.elveza.dd.ui.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.dd.R;

public class HomeTabFactory {

    public static ViewGroup createHomeTab(Context context, int resId, String tabName) {
        ViewGroup tab = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_home_button, null, false);
        ImageView tabIco = (ImageView) tab.findViewById(R.id.tab_img);
        TextView tabTitle = (TextView) tab.findViewById(R.id.tab_text);

        tabIco.setImageResource(resId);
        tabTitle.setText(tabName);

        return tab;
    }
}
