package com.garvalio.baseframe.pulltorefresh.internal;

import android.view.View;

/**
 * 代理PullToREfreshAdapterListView设置空视图
 * 非wrapped-View的实现比如ListView 需要实现手动接口去设置空视图。
 */
public interface EmptyViewMethodAccessor {

    /**
     * 设置mRefreshableView的空视图，而不是mEmpty View.
     *
     */
    public void setEmptyViewInternal(View emptyView);

    /**
     * 设置空视图
     *
     */
    public void setEmptyView(View emptyView);

}
