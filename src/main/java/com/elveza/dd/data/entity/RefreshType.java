package com.elveza.dd.data.entity;

/**
 * Tells a list loader why it runs. AUTO_PULL_UP loads like PULL_UP but starts on its own after
 * entry.
 */
public enum RefreshType {
    INIT,//初始化
    PULL_UP,//上拉加载
    PULL_DOWN,//下拉刷新
    AUTO_PULL_UP;//自动上拉加载(一般是首次进入界面后自动上拉加载)
}
