/*
 * Listener with two methods, one for refreshing and one for loading more.
 */
package com.elveza.dd.ui.callback;

public interface PagingListener {
    void onRefresh();

    void onLoadMore();
}
