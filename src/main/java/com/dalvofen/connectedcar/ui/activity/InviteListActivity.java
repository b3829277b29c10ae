/*
 * Shows the current user's invite records in a pull-to-refresh list, fetched ten per page.
 * initData loads page 1, refresh resets pageIndex to 1 and replaces the data, and load-more asks
 * for the next page and appends it. pageIndex is the only shared state, and a failed load-more
 * steps it back so the next attempt asks for the same page. Empty results and network errors
 * replace the list with an empty view.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.NetworkUtils;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.http.bean.InviteListBean;
import com.dalvofen.connectedcar.ui.adapter.InviteListAdapter;
import com.rxjava.rxlife.RxLife;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import rxhttp.RxHttp;

public final class InviteListActivity extends MyActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.sl_refresh)
    SmartRefreshLayout slRefresh;

    /**
     * The 1-based number of the last page requested; every request sends it with a page size of
     * 10.
     */
    private int pageIndex = 1;

    private InviteListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_list;
    }

    @Override
    protected void initView() {
        mAdapter = new InviteListAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        // Method references hand the callbacks to the layout, since the activity implements both
        // listener interfaces.
        slRefresh.setOnLoadMoreListener(this::onLoadMore);
        slRefresh.setOnRefreshListener(this::onRefresh);
    }

    @Override
    protected void initData() {
        // The first load uses the starting pageIndex of 1. Unlike onRefresh, it ends no refresh
        // animation, because none is running.
        getInviteRecording();
    }

    private void getInviteRecording(){
        RxHttp.get("/api/Business/User/GetInviteRecording")
                .add("F_Id", getUserModel().getUserId())
                .add("pageIndex", pageIndex)
                .add("pageSize", "10")
                .asClass(InviteListBean.class)
                .to(RxLife.toMain(this))
                .subscribe(inviteListBean -> {
                    if (inviteListBean.getResult() == 1){
                        // An empty first page clears the list and shows the no-data view.
                        if (inviteListBean.getList().size() > 0){
                            mAdapter.setNewData(inviteListBean.getList());
                        } else {
                            mAdapter.setNewData(null);
                            mAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view_data_null, null));
                        }
                    }
                }, e -> {
                    // A failure with no network shows the network error view; any other failure
                    // shows the no-data view.
                    if (!NetworkUtils.isAvailable()){
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view_network_error, null));
                    } else {
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view_data_null, null));
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request so the new value is sent. After pages 1 and 2 have
        // loaded, the next call asks for page 3.
        pageIndex++;
        RxHttp.get("/api/Business/User/GetInviteRecording")
                .add("F_Id", getUserModel().getUserId())
                .add("pageIndex", pageIndex)
                .add("pageSize", "10")
                .asClass(InviteListBean.class)
                .to(RxLife.toMain(this))
                .subscribe(inviteListBean -> {
                    if (inviteListBean.getResult() == 1){
                        if (inviteListBean.getList().size() > 0){
                            mAdapter.addData(inviteListBean.getList());
                            slRefresh.finishLoadMore();
                        } else {
                            // An empty page marks the end: the footer shows no more data, and
                            // pageIndex stays on the empty page.
                            slRefresh.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        // Stepping back undoes the increment, so a retry asks for the same page
                        // again.
                        pageIndex--;
                        slRefresh.finishLoadMore(false);
                    }
                }, e -> {
                    pageIndex--;
                    slRefresh.finishLoadMore(false);
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reset to 1 so that later load-more calls continue from page 2.
        pageIndex = 1;
        RxHttp.get("/api/Business/User/GetInviteRecording")
                .add("F_Id", getUserModel().getUserId())
                .add("pageIndex", pageIndex)
                .add("pageSize", "10")
                .asClass(InviteListBean.class)
                .to(RxLife.toMain(this))
                .subscribe(inviteListBean -> {
                    if (inviteListBean.getResult() == 1){
                        slRefresh.finishRefresh();
                        if (inviteListBean.getList().size() > 0){
                            mAdapter.setNewData(inviteListBean.getList());
                        } else {
                            mAdapter.setNewData(null);
                            mAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view_data_null, null));
                            // An empty first page also tells the layout there is no more data to
                            // load.
                            refreshLayout.finishRefreshWithNoMoreData();
                        }
                    } else {
                        // A non-success result ends the refresh as failed but keeps the list as it
                        // was.
                        refreshLayout.finishRefresh(false);
                    }
                }, e -> {
                    // An error ends the refresh as failed and, unlike a non-success result, clears
                    // the list.
                    refreshLayout.finishRefresh(false);
                    if (!NetworkUtils.isAvailable()){
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view_network_error, null));
                    } else {
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view_data_null, null));
                    }
                });
    }
}
