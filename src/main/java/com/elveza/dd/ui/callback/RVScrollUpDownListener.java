package com.elveza.dd.ui.callback;

/**
 * An implementer must handle both scroll directions.
 */
public interface RVScrollUpDownListener {
    void onScrollDown();

    void onScrollUp();
}
