/*
 * Shows the user's price-inquiry records as a paged list, filtered by two drop-down menus: one for
 * a day range and one for a reply status. Every load calls the same GET endpoint with userId,
 * days, state, pageIndex and a page size of 20. The days and state fields hold the current filter,
 * and pageIndex holds the last page fetched. A filter pick, onResume, or a tap on an empty view
 * calls getAskPricePageList to reload page 1; pull-to-refresh does the same through onRefresh, and
 * load-more appends the next page.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.NetworkUtils;
import com.dalvofen.base.action.AnimAction;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.http.bean.AskPriceListBean;
import com.dalvofen.connectedcar.http.bean.PullMenuBean;
import com.dalvofen.connectedcar.ui.adapter.AskPriceRecordAdapter;
import com.dalvofen.connectedcar.ui.popup.LinearLayoutMenuPopup;
import com.rxjava.rxlife.RxLife;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import rxhttp.RxHttp;

/**
 * 描述 询价记录
 */
public class AskPriceRecordActivity extends MyActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Overlay made visible while either filter popup is open and hidden again when that popup is
     * dismissed.
     */
    @BindView(R.id.mask)
    FrameLayout mask;

    @BindView(R.id.ll_select_date)
    LinearLayout llSelectDate;
    @BindView(R.id.tv_select_date)
    AppCompatTextView tvSelectDate;
    @BindView(R.id.iv_select_date)
    AppCompatImageView ivSelectDate;
    @BindView(R.id.ll_select_status)
    LinearLayout llSelectStatus;
    @BindView(R.id.tv_select_status)
    AppCompatTextView tvSelectStatus;
    @BindView(R.id.iv_select_status)
    AppCompatImageView ivSelectStatus;

    //询价记录RecyclerView
    @BindView(R.id.enquiry_record_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.sl_refresh)
    SmartRefreshLayout slRefresh;

    /**
     * Parallel to statusValueArray: entry i is the menu title and the value at the same index is
     * sent as the state parameter, so both arrays must keep the same length and order.
     */
    private String[] statusKeyArray = {"全部", "已回复", "未回复"};
    private String[] statusValueArray = {"0", "1", "2"};
    /**
     * Parallel to dateValueArray; choosing index 1 sends days=7 and index 2 sends days=30.
     */
    private String[] dateKeyArray = {"全部", "最近7天", "最近30天"};
    private String[] dateValueArray = {"0", "7", "30"};
    /**
     * Position of the last chosen menu entry, used to mark it selected when the menu is rebuilt;
     * -1 means nothing has been picked yet, so no entry is marked.
     */
    private int dateIndex = -1;
    private int statusIndex = -1;
    /**
     * Rebuilt from the key and value arrays on each click of its filter bar, then handed to the
     * popup.
     */
    private ArrayList<PullMenuBean> dateList = new ArrayList<>();
    private ArrayList<PullMenuBean> statusList = new ArrayList<>();
    /**
     * Current filter values sent with every request; both start at "0", matching the first entry
     * of their value arrays.
     */
    private String days = "0";
    private String state = "0";

    private AskPriceRecordAdapter mAdapter;
    private View notDataView;
    private View netWorkErrorView;

    /**
     * Page last requested; every full reload resets it to 1, and each load-more raises it by one.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask_price_record;
    }

    @Override
    protected void initView() {
        // Built first so that the request handlers can later swap these views in as the adapter's
        // empty view.
        initEmptyView();
        //初始化询价记录RecyclerView
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AskPriceRecordAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // The activity itself receives both pull gestures, through onRefresh and onLoadMore.
        slRefresh.setOnLoadMoreListener(this);
        slRefresh.setOnRefreshListener(this);
    }

    private void initEmptyView() {
        // Inflated with the list's parent for layout params but not attached; the adapter shows
        // whichever view is set as its empty view.
        notDataView = getLayoutInflater().inflate(R.layout.empty_view_data_null, (ViewGroup) mRecyclerView.getParent(), false);
        netWorkErrorView = getLayoutInflater().inflate(R.layout.empty_view_network_error, (ViewGroup) mRecyclerView.getParent(), false);

        //绑定点击事件
        notDataView.setOnClickListener(view ->
                getAskPricePageList()
        );

        // Tapping either empty view retries a full reload from page 1 with the current filters.
        netWorkErrorView.setOnClickListener(view ->
                getAskPricePageList()
        );
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request so that it asks for the next page, and the error handler
        // steps it back so that a retry asks for the same page again. For example, after page 1
        // this requests page 2, and a failure leaves pageIndex at 1.
        pageIndex++;
        RxHttp.get("/api/Business/AskPrice/GetAskPricePageList")
                .add("userId", getUserModel().getUserId())
                .add("days", days)
                .add("state", state)
                .add("pageIndex", pageIndex)
                .add("pageSize", 20)
                .asResponseList(AskPriceListBean.class)
                .to(RxLife.toMain(this))
                .subscribe(list -> {
                    //通知适配器数据改变
                    if (list.size() > 0) {
                        //添加到adapter
                        mAdapter.addData(list);
                        refreshLayout.finishLoadMore();
                    } else {//如果没有数据
                        // An empty page ends paging; the layout stops offering load-more until
                        // setNoMoreData(false) in getAskPricePageList turns it back on.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }, e -> {
                    pageIndex--;
                    //完成上拉
                    refreshLayout.finishLoadMore(false);
                    // The empty view is chosen by checking connectivity after the failure: with no
                    // network the network-error view is shown, otherwise the no-data view. Rows
                    // already loaded stay in the adapter.
                    if (!NetworkUtils.isAvailable()) {
                        mAdapter.setEmptyView(netWorkErrorView);
                    } else {
                        mAdapter.setEmptyView(notDataView);
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh restarts from page 1 and replaces the whole list instead of appending to
        // it.
        pageIndex = 1;
        RxHttp.get("/api/Business/AskPrice/GetAskPricePageList")
                .add("userId", getUserModel().getUserId())
                .add("days", days)
                .add("state", state)
                .add("pageIndex", pageIndex)
                .add("pageSize", 20)
                .asResponseList(AskPriceListBean.class)
                .to(RxLife.toMain(this))
                .subscribe(list -> {
                    //通知适配器数据改变
                    if (list.size() > 0) {
                        //添加到adapter
                        mAdapter.setNewData(list);
                        refreshLayout.finishRefresh();
                    } else {//如果没有数据
                        // Clears the old rows so that the no-data view can appear;
                        // finishRefreshWithNoMoreData also blocks further load-more.
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(notDataView);
                        refreshLayout.finishRefreshWithNoMoreData();
                    }
                }, e -> {
                    //完成下拉
                    refreshLayout.finishRefresh(false);
                    if (!NetworkUtils.isAvailable()) {
                        // On failure the list is cleared in both branches; only the empty view
                        // differs.
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(netWorkErrorView);
                    } else {
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(notDataView);
                    }
                });
    }

    @Override
    protected void initData() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 跳转到询价详情页面
            Intent intent = new Intent(this, AskPriceDetailsActivity.class);
            // Passes the clicked row's F_Id as the "id" extra to the detail screen.
            intent.putExtra("id", mAdapter.getItem(position).getF_Id());
            startActivity(intent);
        });

    }

    @OnClick({R.id.ll_select_date, R.id.ll_select_status})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_select_date:
                // The menu lists are rebuilt on every click so that the selected flag follows
                // dateIndex or statusIndex. For example, after index 2 was picked earlier, only
                // the third entry is marked.
                dateList.clear();
                for (int i = 0; i < dateKeyArray.length; i++) {
                    PullMenuBean bean = new PullMenuBean();
                    bean.setTitle(dateKeyArray[i]);
                    bean.setValue(dateValueArray[i]);
                    if (i == dateIndex) {
                        bean.setSelect(true);
                    } else {
                        bean.setSelect(false);
                    }
                    dateList.add(bean);
                }
                showSelectDatePopup();
                break;
            case R.id.ll_select_status:
                statusList.clear();
                for (int i = 0; i < statusKeyArray.length; i++) {
                    PullMenuBean bean = new PullMenuBean();
                    bean.setTitle(statusKeyArray[i]);
                    bean.setValue(statusValueArray[i]);
                    if (i == statusIndex) {
                        bean.setSelect(true);
                    } else {
                        bean.setSelect(false);
                    }
                    statusList.add(bean);
                }
                showSelectStatusPopup();
                break;
        }
    }

    /**
     * 显示选择日期popup
     */
    private void showSelectDatePopup() {
        new LinearLayoutMenuPopup.Builder(this)
                // 设置数据
                .setList(dateList)
                .setAnimStyle(AnimAction.DROP)
                .setListener((window, position, data) -> {
                    // On a pick, the bar switches to the dark style, stores the chosen value as
                    // the filter, shows its title, remembers the position and reloads from page 1.
                    tvSelectDate.setTextColor(ContextCompat.getColor(this, R.color.color_222222));
                    ivSelectDate.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_pull_dark));
                    days = data.getValue();
                    tvSelectDate.setText(data.getTitle());
                    dateIndex = position;
                    getAskPricePageList();
                })
                .addOnShowListener(window -> {
                    // While the menu is open, the mask is shown and the arrow turns 180 degrees.
                    mask.setVisibility(View.VISIBLE);
                    tvSelectDate.setTextColor(ContextCompat.getColor(this, R.color.color_222222));
                    ivSelectDate.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_pull_dark));
                    showAnimator(ivSelectDate, 0f, 180f);
                })
                .addOnDismissListener(window -> {
                    mask.setVisibility(View.GONE);
                    // The muted style is restored on dismiss only while the bar's text still
                    // equals this literal title, meaning no entry has been picked; after a pick,
                    // the dark style set on show is kept.
                    if ("时间".equals(tvSelectDate.getText().toString())) {
                        tvSelectDate.setTextColor(ContextCompat.getColor(this, R.color.color_666D7F));
                        ivSelectDate.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_pull_tint));
                    }
                    showAnimator(ivSelectDate, 180f, 0f);
                })
                .showAsDropDown(tvSelectDate);
    }

    /**
     * 显示选择状态popup
     */
    private void showSelectStatusPopup() {
        // Follows the same flow as showSelectDatePopup, but a pick writes state and statusIndex,
        // and the dismiss check compares against the status bar's own literal title.
        new LinearLayoutMenuPopup.Builder(this)
                // 设置数据
                .setList(statusList)
                .setAnimStyle(AnimAction.DROP)
                .setListener((window, position, data) -> {
                    tvSelectStatus.setTextColor(ContextCompat.getColor(this, R.color.color_222222));
                    ivSelectStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_pull_dark));
                    state = data.getValue();
                    tvSelectStatus.setText(data.getTitle());
                    statusIndex = position;
                    getAskPricePageList();
                })
                .addOnShowListener(window -> {
                    mask.setVisibility(View.VISIBLE);
                    tvSelectStatus.setTextColor(ContextCompat.getColor(this, R.color.color_222222));
                    ivSelectStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_pull_dark));
                    showAnimator(ivSelectStatus, 0f, 180f);
                })
                .addOnDismissListener(window -> {
                    mask.setVisibility(View.GONE);
                    if ("状态".equals(tvSelectStatus.getText().toString())) {
                        tvSelectStatus.setTextColor(ContextCompat.getColor(this, R.color.color_666D7F));
                        ivSelectStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_pull_tint));
                    }
                    showAnimator(ivSelectStatus, 180f, 0f);
                })
                .showAsDropDown(tvSelectStatus);
    }

    /**
     * 询价列表
     */
    private void getAskPricePageList() {
        // Resets paging and clears any no-more-data flag left by an earlier empty page before
        // loading page 1 again. Unlike onRefresh, it does not finish a refresh or load-more on the
        // layout.
        pageIndex = 1;
        slRefresh.setNoMoreData(false);
        RxHttp.get("/api/Business/AskPrice/GetAskPricePageList")
                .add("userId", getUserModel().getUserId())
                .add("days", days)
                .add("state", state)
                .add("pageIndex", pageIndex)
                .add("pageSize", 20)
                .asResponseList(AskPriceListBean.class)
                .to(RxLife.toMain(this))
                .subscribe(list -> {
                    //通知适配器数据改变
                    if (list.size() > 0) {
                        mAdapter.setNewData(list);
                    } else {//如果没有数据
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(notDataView);
                    }
                }, e -> {
                    if (!NetworkUtils.isAvailable()) {
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(netWorkErrorView);
                    } else {
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(notDataView);
                    }
                });
    }

    /**
     * 展示动画
     */
    private void showAnimator(View targetView, float start, float end) {
        // Animates the view's rotation property from start to end degrees over 400 ms. The popups
        // pass 0 to 180 on show and 180 to 0 on dismiss, so the arrow flips and then flips back.
        ObjectAnimator anim = ObjectAnimator.ofFloat(targetView, "rotation", start, end);
        anim.setDuration(400);
        anim.start();
    }

    /**
     * 点击右上角跳转到车辆品牌页面
     */
    @Override
    public void onRightClick(View view) {
        startActivity(CarBrandActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen comes back to the foreground, including the first
        // start, so the list appears without a pull; filters chosen earlier stay in effect.
        getAskPricePageList();
    }
}
