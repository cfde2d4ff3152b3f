/*
 * Sets a TextView's text, doing nothing when the view is null.
 */
package com.elveza.commondev.ui.utils;

import android.widget.TextView;

public class WidgetUtil {

    public static void setText(TextView view,String text){
        if(view!=null) view.setText(text);
    }
}
