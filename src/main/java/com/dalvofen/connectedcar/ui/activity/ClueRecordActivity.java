/*
 * Shows a paged list of clue records from the GetClueList endpoint, filtered by a day range, a
 * follow-up state and a search keyword. Two drop-down menus set the date and status filters, and
 * each pick reloads the list from page one. getClueList runs on every resume, on the keyboard
 * search action, on a menu pick and on a tap on either empty view. Pull-to-refresh also reloads
 * page one, and load-more appends the next page. The fields date, status and pageIndex, together
 * with the search box text, are shared by all three request paths, which send the same parameters
 * with a page size of 20.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvofen.base.action.AnimAction;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.http.bean.ClueRecordBean;
import com.dalvofen.connectedcar.http.bean.PullMenuBean;
import com.dalvofen.connectedcar.ui.adapter.ClueRecordAdapter;
import com.dalvofen.connectedcar.ui.popup.LinearLayoutMenuPopup;
import com.dalvofen.widget.view.ClearEditText;
import com.rxjava.rxlife.RxLife;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import rxhttp.RxHttp;

public class ClueRecordActivity extends MyActivity implements BaseQuickAdapter.OnItemClickListener,
        OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.iv_search_icon)
    AppCompatImageView ivSearchIcon;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.tv_select_date)
    AppCompatTextView tvSelectDate;
    @BindView(R.id.iv_select_date)
    AppCompatImageView ivSelectDate;
    @BindView(R.id.ll_select_date)
    LinearLayout llSelectDate;
    @BindView(R.id.tv_select_status)
    AppCompatTextView tvSelectStatus;
    @BindView(R.id.iv_select_status)
    AppCompatImageView ivSelectStatus;
    @BindView(R.id.ll_select_status)
    LinearLayout llSelectStatus;
    @BindView(R.id.sl_refresh)
    SmartRefreshLayout slRefresh;
    @BindView(R.id.thread_record_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.mask)
    FrameLayout mask;

    /**
     * Both placeholder views are inflated once in initEmptyView and handed to the adapter as its
     * empty view, depending on whether a request failed while offline or simply returned nothing.
     */
    private View netWorkErrorView;
    private View notDataView;
    private ClueRecordAdapter mAdapter;

    /**
     * statusKeyArray and statusValueArray are parallel: the label at index i is sent as state
     * value i, so picking index 3 sends state "0". The menu loop takes its length from the key
     * array, so both arrays must stay the same length.
     */
    private String[] statusKeyArray = new String[]{
            "全部",
            "无效客户",
            "战败",
            "尚未跟进",
            "继续跟进",
            "预约看车",
            "购车成功",
    };
    private String[] statusValueArray = new String[]{
            "",
            "-2",
            "-1",
            "0",
            "1",
            "2",
            "3",
    };

    /**
     * dateKeyArray and dateValueArray are parallel in the same way; the value is sent as the
     * "days" parameter, so the third label sends "30".
     */
    private String[] dateKeyArray = new String[]{
            "全部",
            "最近7天",
            "最近30天",
    };
    private String[] dateValueArray = new String[]{
            "0",
            "7",
            "30",
    };

    /**
     * A value of -1 means no menu row is marked selected, because loop indexes start at 0; a pick
     * stores the clicked position here.
     */
    private int dateIndex = -1;
    private int statusIndex = -1;
    /**
     * These defaults equal the first entry of each value array, so requests made before any pick
     * send days "0" and an empty state.
     */
    private String date = "0";//全部
    private String status = "";//全部
    /**
     * Both lists are cleared and rebuilt on each header tap, so the popup always reflects the
     * current selection index.
     */
    private ArrayList<PullMenuBean> dateList = new ArrayList<>();
    private ArrayList<PullMenuBean> statusList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_clue_record;
    }

    @Override
    protected void initView() {
        initEmptyView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new ClueRecordAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        slRefresh.setOnRefreshListener(this);
        slRefresh.setOnLoadMoreListener(this);
    }

    /**
     * 初始化空布局
     */
    private void initEmptyView() {
        // The RecyclerView's parent is passed only so the layout params resolve; attachToRoot is
        // false, so the adapter decides when the view is shown.
        notDataView = getLayoutInflater().inflate(R.layout.empty_view_data_null,
                (ViewGroup) mRecyclerView.getParent(), false);
        netWorkErrorView = getLayoutInflater().inflate(R.layout.empty_view_network_error,
                (ViewGroup) mRecyclerView.getParent(), false);
        // A tap on either placeholder retries a full reload from page one with the current
        // filters.
        notDataView.setOnClickListener(view -> getClueList());
        netWorkErrorView.setOnClickListener(view -> getClueList());
    }

    /**
     * One-based page number. getClueList and onRefresh reset it to 1, onLoadMore raises it before
     * requesting, and onLoadMore lowers it again if that request fails.
     */
    private int pageIndex = 1;

    @Override
    protected void initData() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action reloads the list and consumes the event; other
                // actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getClueList();
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search icon is hidden whenever the box holds any text and shown again once
                // it is emptied.
                if (!TextUtils.isEmpty(s)) {
                    ivSearchIcon.setVisibility(View.GONE);
                } else {
                    ivSearchIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also serves as the first load, and it refreshes the list after
        // returning from the create or details screens.
        getClueList();
    }

    @Override
    public void onRightClick(View view) {
        startActivity(ClueCreateActivity.class);
    }

    @OnClick({R.id.ll_select_date, R.id.ll_select_status})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_select_date:
                // The date list is rebuilt from the parallel arrays so that only the row at
                // dateIndex is flagged; with dateIndex 1, only the second row is selected.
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
                // The status list is rebuilt the same way, with only the row at statusIndex
                // flagged.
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
            default:
                break;
        }
    }

    /**
     * 日期
     */
    private void showSelectDatePopup() {
        new LinearLayoutMenuPopup.Builder(this)
                .setList(dateList)
                .setAnimStyle(AnimAction.DROP)
                .setListener((popup, position, data) -> {
                    tvSelectDate.setTextColor(ContextCompat.getColor(this,R.color.color_222222));
                    ivSelectDate.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_pull_dark));
                    date = data.getValue();
                    tvSelectDate.setText(data.getTitle());
                    this.dateIndex = position;
                    getClueList();
                })
                .addOnShowListener(popup -> {
                    mask.setVisibility(View.VISIBLE);
                    tvSelectDate.setTextColor(ContextCompat.getColor(this,R.color.color_222222));
                    ivSelectDate.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_pull_dark));
                    showAnimator(ivSelectDate, 0, 180);
                })
                .addOnDismissListener(popup -> {
                    mask.setVisibility(View.GONE);
                    // The header returns to the muted style only while it still holds the text
                    // compared here. No date title matches that text, so the muted style returns
                    // only if nothing has been picked yet.
                    if ("时间".equals(tvSelectDate.getText().toString())) {
                        tvSelectDate.setTextColor(ContextCompat.getColor(this,R.color.color_666D7F));
                        ivSelectDate.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_pull_tint));
                    }
                    showAnimator(ivSelectDate, 180, 0);
                })
                .showAsDropDown(tvSelectDate);
    }

    /**
     * 状态
     */
    private void showSelectStatusPopup() {
        new LinearLayoutMenuPopup.Builder(this)
                .setList(statusList)
                .setAnimStyle(AnimAction.DROP)
                .setListener((popup, position, data) -> {
                    tvSelectStatus.setTextColor(ContextCompat.getColor(this,R.color.color_222222));
                    ivSelectStatus.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_pull_dark));
                    status = data.getValue();
                    tvSelectStatus.setText(data.getTitle());
                    this.statusIndex = position;
                    getClueList();
                })
                .addOnShowListener(popup -> {
                    mask.setVisibility(View.VISIBLE);
                    tvSelectStatus.setTextColor(ContextCompat.getColor(this,R.color.color_222222));
                    ivSelectStatus.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_pull_dark));
                    showAnimator(ivSelectStatus, 0, 180);
                })
                .addOnDismissListener(popup -> {
                    mask.setVisibility(View.GONE);
                    if ("状态".equals(tvSelectStatus.getText().toString())) {
                        tvSelectStatus.setTextColor(ContextCompat.getColor(this,R.color.color_666D7F));
                        ivSelectStatus.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_pull_tint));
                    }
                    showAnimator(ivSelectStatus, 180, 0);
                })
                .showAsDropDown(tvSelectStatus);
    }

    private void getClueList() {
        // Resetting the no-more-data flag lets load-more work again after a previous load reached
        // the end. The progress dialog opens on subscribe and closes in doFinally on success or
        // error. RxLife.toMain delivers results on the main thread, bound to this activity's
        // lifecycle.
        pageIndex = 1;
        slRefresh.setNoMoreData(false);
        RxHttp.get("/api/Business/Clue/GetClueList")
                .add("userId", getUserModel().getUserId())
                .add("days", date)
                .add("state", status)
                .add("keyword", etSearch.getText().toString())
                .add("pageIndex", pageIndex)
                .add("pageSize", 20)
                .asResponseList(ClueRecordBean.class)
                .doOnSubscribe(disposable -> showDialog())
                .doFinally(() -> hideDialog())
                .to(RxLife.toMain(this))
                .subscribe(list -> {
                    // An empty page clears the adapter and shows the no-data placeholder.
                    if (list.size() > 0) {
                        mAdapter.setNewData(list);
                    } else {
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(notDataView);
                    }
                }, throwable -> {
                    // A failure while the device is not connected shows the network-error
                    // placeholder; any other failure shows the no-data placeholder.
                    if (!NetworkUtils.isConnected()) {
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(netWorkErrorView);
                    } else {
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(notDataView);
                    }
                });
    }

    private void showAnimator(View view, float start, float end) {
        // The "rotation" property spins the arrow icon between the given angles over 400 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", start, end);
        objectAnimator.setDuration(400);
        objectAnimator.start();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, ClueDetailsActivity.class);
        // The clicked record's getF_Id value is passed to the details screen under the "id" extra.
        intent.putExtra("id", mAdapter.getItem(position).getF_Id());
        startActivity(intent);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageIndex = 1;
        // Sends the same request as getClueList but with no progress dialog, because the refresh
        // header shows progress instead.
        RxHttp.get("/api/Business/Clue/GetClueList")
                .add("userId", getUserModel().getUserId())
                .add("days", date)
                .add("state", status)
                .add("keyword", etSearch.getText().toString())
                .add("pageIndex", pageIndex)
                .add("pageSize", 20)
                .asResponseList(ClueRecordBean.class)
                .to(RxLife.toMain(this))
                .subscribe(beans -> {
                    if (beans.size() > 0) {
                        mAdapter.setNewData(beans);
                        refreshLayout.finishRefresh();
                    } else {
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(notDataView);
                        // An empty first page ends the refresh with no more data, so load-more
                        // stays disabled.
                        refreshLayout.finishRefreshWithNoMoreData();
                    }
                }, throwable -> {
                    // On failure, the refresh ends as unsuccessful, the list is cleared and a
                    // placeholder is chosen by isAvailable.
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
        // The page number is raised before the request so it goes out with the next page. The
        // request uses the current filters and search text.
        pageIndex++;
        RxHttp.get("/api/Business/Clue/GetClueList")
                .add("userId", getUserModel().getUserId())
                .add("days", date)
                .add("state", status)
                .add("keyword", etSearch.getText().toString())
                .add("pageIndex", pageIndex)
                .add("pageSize", 20)
                .asResponseList(ClueRecordBean.class)
                .to(RxLife.toMain(this))
                .subscribe(list -> {
                    if (list.size() > 0) {
                        // New rows are appended after the rows already shown.
                        mAdapter.addData(list);
                        refreshLayout.finishLoadMore();
                    } else {
                        // An empty page marks the end of the data, so the layout stops offering
                        // load-more.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }, throwable -> {
                    // Rolling back keeps a retry on the same page: if page 2 fails, pageIndex
                    // returns to 1, and the next load-more asks for page 2 again.
                    pageIndex--;
                    refreshLayout.finishLoadMore(false);
                    if (!NetworkUtils.isAvailable()) {
                        mAdapter.setEmptyView(netWorkErrorView);
                    } else {
                        mAdapter.setEmptyView(notDataView);
                    }
                });
    }
}
