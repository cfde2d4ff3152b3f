package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout 1.0.x SpinnerStyle: the header or footer moves with the pull.
 */
public enum SpinnerStyle {
    Translate
}
