package com.elveza.commondev.ui.view;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.View;

/**
 * The spinning ring of the progress dialogs, drawn into its host view.
 */
public class ProgressDrawable extends CircularProgressDrawable {

    public ProgressDrawable(Context context, View host) {
        super(context);
        setStyle(DEFAULT);
    }
}
