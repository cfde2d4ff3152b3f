/*
 * Inflates a layout resource into a parentless ViewGroup; the caller must attach it, and the
 * layout's root must be a ViewGroup.
 */
package com.elveza.commondev.ui.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class TabViewFactory {

    public static ViewGroup create(Context context,
                                          int layoutId){
        return (ViewGroup)LayoutInflater.from(context).inflate(layoutId, null, false);
    }
}
