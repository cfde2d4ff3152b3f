package com.scwang.smartrefresh.layout.a;

/**
 * Stand-in for SmartRefreshLayout 1.0.x RefreshLayout.
 */
public interface h {
    /** Primary colours of header and footer, as colour resource ids. */
    void c(int... primaryColorIds);

    /** Whether the content moves down with the header while pulling. */
    void f(boolean enable);
}
