package com.scwang.smartrefresh.layout.api;

/**
 * SmartRefreshLayout 1.x 中 RefreshLayout 接口的替代品（见 SmartRefreshLayout），只含本应用调用的结束刷新/加载和"没有更多数据"方法。
 */
public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishRefreshWithNoMoreData();

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(boolean success);

    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout setNoMoreData(boolean noMoreData);
}
