package com.elveza.dd.ui.callback;

/**
 * Single-method listener: grid cells report only the clicked index.
 */
public interface GridItemClickListener {
    /**
     * grid item 点击回调,带index
     *
     * @param position
     */
    void onGridItemClick(int position);
}
