// Stand-in for SmartRefreshLayout's RefreshLayout (library not served): pull-to-refresh and load-more control.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    /** setOnRefreshListener. */
    RefreshLayout k(OnRefreshListener listener);

    /** setOnLoadMoreListener. */
    RefreshLayout i(OnLoadMoreListener listener);

    /** finishRefresh. */
    RefreshLayout h();

    /** resetNoMoreData: loading more is possible again. */
    RefreshLayout g();

    /** finishLoadMoreWithNoMoreData: ends loading and refuses further load-more until g(). */
    RefreshLayout c();

    /** finishLoadMore. */
    RefreshLayout a();

    /** The layout view itself. */
    ViewGroup getLayout();

    RefreshHeader getRefreshHeader();
}
