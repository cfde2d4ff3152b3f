/*
 * Base fragment that inflates a refresh layout holding a vertical RecyclerView, binds both views,
 * and passes the root to subclasses through initContentView. After that it registers itself on the
 * refresh layout under each of the two listener interfaces it implements. Subclasses supply the
 * list content and the callbacks for those interfaces, and they call finishRefreshing from their
 * own handlers.
 */
package com.elveza.dd.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.c;
import com.elveza.commondev.ui.fragment.AdvanceFragment;
import com.elveza.dd.R;

/**
 * 封装了SmartRefreshLayout刷新的RecyclerView列表
 */
public abstract class CommonListFragment extends AdvanceFragment implements com.scwang.smartrefresh.layout.b.a, c {

    @BindView(R.id.smart_refresh_layout)
    protected SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.list)
    protected RecyclerView mList;
    private LinearLayoutManager layoutManager;


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the root's own layout params are not applied here, and
        // the fragment base receives the bare view.
        View layout = inflater.inflate(R.layout.fragment_normal_refresh_list, null, false);
        ButterKnife.bind(this, layout);

        // The layout manager is set before initContentView, so subclasses can use mList's layout
        // at once.
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mList.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) mList.getItemAnimator()).setSupportsChangeAnimations(false);

        // This runs after ButterKnife.bind, so both bound fields are already set when subclasses
        // touch them.
        initContentView(layout);

        // The casts choose between the two overloads, because this fragment satisfies both
        // parameter types.
        mSmartRefreshLayout.a((c) this);
        mSmartRefreshLayout.a((com.scwang.smartrefresh.layout.b.a) this);

        return layout;
    }


    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    /**
     * 在此初始化和监听view
     */
    protected abstract void initContentView(View view);


    @Override
    protected void initData() {

    }


    protected void finishRefreshing() {
        // The field stays null until onCreateContentView binds it, so an early call does nothing.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.m();
            mSmartRefreshLayout.n();
        }
    }
}
