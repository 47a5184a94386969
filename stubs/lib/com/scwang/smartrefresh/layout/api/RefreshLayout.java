// Small working replacement for SmartRefreshLayout 1.x's RefreshLayout interface.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Declares only a small part of the library interface's methods.
 */
public interface RefreshLayout {
    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore(boolean success);

    boolean autoRefresh();

    boolean autoLoadMore();

    RefreshState getState();
}
