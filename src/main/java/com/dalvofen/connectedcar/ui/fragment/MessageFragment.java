/*
 * Shows the user's messages in a paged list with pull-to-refresh and load-more, and reloads the
 * first page each time the fragment resumes. getMessageList, onRefresh and onLoadMore query the
 * same endpoint with 10 items per page and share pageIndex. A resume or refresh resets it to 1,
 * while load-more advances it and steps it back on failure. Tapping an item marks it read on the
 * server and, for some message types, opens a detail screen for its order id. The title bar's
 * right action marks every message read after a confirmation dialog, and empty or failed loads
 * swap in a placeholder view.
 */
package com.dalvofen.connectedcar.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.NetworkUtils;
import com.dalvofen.base.BaseDialog;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyFragment;
import com.dalvofen.connectedcar.http.bean.CommonBean;
import com.dalvofen.connectedcar.http.bean.MessageBean;
import com.dalvofen.connectedcar.ui.activity.AskPriceDetailsActivity;
import com.dalvofen.connectedcar.ui.activity.HomeActivity;
import com.dalvofen.connectedcar.ui.activity.SubscribeFailActivity;
import com.dalvofen.connectedcar.ui.activity.SubscribeSucceedActivity;
import com.dalvofen.connectedcar.ui.adapter.MessageAdapter;
import com.dalvofen.connectedcar.ui.dialog.MessageDialog;
import com.rxjava.rxlife.RxLife;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import rxhttp.RxHttp;

/**
 * desc   : 消息页面
 */
public final class MessageFragment extends MyFragment<HomeActivity> implements OnRefreshListener, OnLoadMoreListener {

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @BindView(R.id.sl_message_refresh)
    SmartRefreshLayout slMessageRefresh;
    @BindView(R.id.message_recycler_view)
    RecyclerView mRecyclerView;

    /**
     * 1-based number of the last page requested. It is shared by the three load paths, so a resume
     * or refresh while pages are loaded starts counting again from 1.
     */
    private int pageIndex = 1;

    private MessageAdapter mAdapter;
    private View notDataView;
    private View netWorkErrorView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getAttachActivity());
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new MessageAdapter();
        mAdapter.isFirstOnly(true);
        mRecyclerView.setAdapter(mAdapter);

        // The read request is sent first but runs asynchronously, so navigation does not wait for
        // it. The item's read flag is only updated later, if the server reports success.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            setMessageRead(mAdapter.getItem(position).getF_Id());//标记为已读

            //跳转
            Intent intent = new Intent();
            intent.putExtra("id", mAdapter.getItem(position).getF_OrderId());
            // Type 0 opens the asking-price details, 2 the subscribe-succeeded screen and 3 the
            // subscribe-failed screen. Any other type, for example 1, returns before
            // startActivity, so only the read mark happens.
            if (mAdapter.getItem(position).getF_MsgType() == 0) {
                intent.setClass(getAttachActivity(), AskPriceDetailsActivity.class);
            } else if (mAdapter.getItem(position).getF_MsgType() == 2) {
                intent.setClass(getAttachActivity(), SubscribeSucceedActivity.class);
            } else if (mAdapter.getItem(position).getF_MsgType() == 3) {
                intent.setClass(getAttachActivity(), SubscribeFailActivity.class);
            } else {
                //其他类型的消息没有详情页面
                return;
            }
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        // Both placeholder views are created once here and reused by every load callback below.
        initEmptyView();
        slMessageRefresh.setOnLoadMoreListener(this);
        slMessageRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume means that coming back from a detail screen shows the list from
        // page one again.
        getMessageList();
    }

    private void initEmptyView() {
        // The RecyclerView's parent is passed only for layout parameters; with attachToRoot false
        // the view stays detached until the adapter shows it as its empty view.
        notDataView = getLayoutInflater().inflate(R.layout.empty_view_data_null, (ViewGroup) mRecyclerView.getParent(), false);

        netWorkErrorView = getLayoutInflater().inflate(R.layout.empty_view_network_error, (ViewGroup) mRecyclerView.getParent(), false);
        // Tapping the network-error placeholder retries the first page.
        netWorkErrorView.setOnClickListener(view -> getMessageList());
    }

    private void getMessageList() {
        //重新加载从第一页开始
        pageIndex = 1;
        // Clears any earlier "no more data" state so load-more works again after a previous last
        // page was reached.
        slMessageRefresh.setNoMoreData(false);
        RxHttp.get("/api/System/Message/GetUserMessagePageList")
                .add("userid", getUserModel().getUserId())
                .add("pageIndex", pageIndex)
                .add("pageSize", 10)
                .asResponseList(MessageBean.class)
                .to(RxLife.toMain(this))
                .subscribe(res -> {
                    // An empty first page clears the list and shows the no-data placeholder.
                    if (res.size() > 0) {
                        mAdapter.setNewData(res);
                    } else {
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(notDataView);
                    }
                }, throwable -> {
                    // Only a lost connection gets the network-error view; any other failure shows
                    // the same placeholder as an empty result.
                    if (!NetworkUtils.isConnected()) {
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(netWorkErrorView);
                    } else {
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(notDataView);
                    }
                });
    }

    /**
     * 标记已读，msgId 为空时全部已读
     */
    private void setMessageRead(String msgId) {
        // Both ids are formatted into the query string of a form POST. An empty msgId asks the
        // server to mark all messages read.
        RxHttp.postForm("/api/System/Message/ReadMessage?userid=%s&msgid=%s", getUserModel().getUserId(), msgId)
                .asClass(CommonBean.class)
                .to(RxLife.toMain(this))
                .subscribe(res -> {
                    // Result 1 updates the loaded items locally instead of reloading the list.
                    // Result 1000 shows the server's description, and other codes or errors are
                    // ignored.
                    if (res.getResult() == 1) {
                        for (int i = 0; i < mAdapter.getItemCount(); i++) {
                            // An empty id matches every loaded item, which is how the "mark all"
                            // path from onRightClick clears every row.
                            if (msgId.isEmpty() || msgId.equals(mAdapter.getItem(i).getF_Id())) {
                                mAdapter.getItem(i).setF_IsRead(true);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } else if (res.getResult() == 1000) {
                        toast(res.getDesc());
                    }
                }, throwable -> {
                });
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class's setting for this screen.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onRightClick(View view) {
        new MessageDialog.Builder(getAttachActivity())
                .setTitle("提示")
                .setMessage("确认全部标为已读？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // The empty string selects the mark-all branch in setMessageRead.
                        setMessageRead("");
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets to the first page, so any pages loaded earlier are replaced, not merged.
        pageIndex = 1;
        RxHttp.get("/api/System/Message/GetUserMessagePageList")
                .add("userid", getUserModel().getUserId())
                .add("pageIndex", pageIndex)
                .add("pageSize", 10)
                .asResponseList(MessageBean.class)
                .to(RxLife.toMain(this))
                .subscribe(res -> {
                    if (res.size() > 0) {
                        mAdapter.setNewData(res);
                        refreshLayout.finishRefresh();
                    } else {
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(notDataView);
                        // An empty first page also ends load-more, because there can be no second
                        // page.
                        refreshLayout.finishRefreshWithNoMoreData();
                    }
                }, throwable -> {
                    // Reports the refresh as failed to the layout before choosing a placeholder.
                    refreshLayout.finishRefresh(false);
                    if (!NetworkUtils.isAvailable()) {
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(netWorkErrorView);
                    } else {
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(notDataView);
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // For example, after two successful load-mores pageIndex is 3. If that request fails it
        // drops back to 2, so the next attempt asks for page 3 again.
        pageIndex += 1;
        RxHttp.get("/api/System/Message/GetUserMessagePageList")
                .add("userid", getUserModel().getUserId())
                .add("pageIndex", pageIndex)
                .add("pageSize", 10)
                .asResponseList(MessageBean.class)
                .to(RxLife.toMain(this))
                .subscribe(res -> {
                    // New items are appended, keeping the ones already shown.
                    if (res.size() > 0) {
                        mAdapter.addData(res);
                        refreshLayout.finishLoadMore();
                    } else {
                        // pageIndex stays advanced here, but further load-more is disabled until a
                        // resume or refresh resets it.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }, throwable -> {
                    //加载失败时保留已加载的消息，下次仍加载这一页
                    pageIndex--;
                    // Reports the load-more as failed before choosing a placeholder.
                    refreshLayout.finishLoadMore(false);
                    if (!NetworkUtils.isAvailable()) {
                        mAdapter.setEmptyView(netWorkErrorView);
                    } else {
                        mAdapter.setEmptyView(notDataView);
                    }
                });
    }
}
