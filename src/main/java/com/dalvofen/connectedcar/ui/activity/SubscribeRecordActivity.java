/*
 * Shows the user's appointment records as a paged list, filtered by a date range and a status
 * picked from two dropdown popups, and lets the user navigate to a shop or phone it. Every list
 * load uses the GetAppointmentPageList endpoint with the shared date, status and pageIndex fields.
 * onResume, popup picks and empty-view taps restart from page 1, pull-to-refresh replaces the
 * list, and load-more appends the next page. Shop calls go through callPhone, which hands the call
 * to PermissionsAspect's around advice before doCallPhone shows the confirmation dialog.
 * onRightClick runs the SingleClickAspect interval check inline and then calls the support number
 * fetched at start-up.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvofen.base.BaseDialog;
import com.dalvofen.base.action.AnimAction;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.aop.Permissions;
import com.dalvofen.connectedcar.aop.PermissionsAspect;
import com.dalvofen.connectedcar.aop.SingleClick;
import com.dalvofen.connectedcar.aop.SingleClickAspect;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.http.bean.ParamBean;
import com.dalvofen.connectedcar.http.bean.PullMenuBean;
import com.dalvofen.connectedcar.http.bean.SubscribeRecordBean;
import com.dalvofen.connectedcar.ui.adapter.SubscribeRecordAdapter;
import com.dalvofen.connectedcar.ui.dialog.MessageDialog;
import com.dalvofen.connectedcar.ui.popup.LinearLayoutMenuPopup;
import com.rxjava.rxlife.RxLife;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Calendar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rxhttp.RxHttp;

/**
 *   @explain  : 预约记录
 **/
public class SubscribeRecordActivity extends MyActivity
        implements BaseQuickAdapter.OnItemClickListener,OnRefreshListener, OnLoadMoreListener
        , BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.mask)
    FrameLayout mask;
    @BindView(R.id.subscribe_record_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.sl_refresh)
    SmartRefreshLayout slRefresh;
    @BindView(R.id.tv_select_date)
    AppCompatTextView tvSelectDate;
    @BindView(R.id.tv_select_status)
    AppCompatTextView tvSelectStatus;
    @BindView(R.id.ll_select_date)
    LinearLayout llSelectDate;
    @BindView(R.id.ll_select_status)
    LinearLayout llSelectStatus;
    @BindView(R.id.iv_select_date)
    AppCompatImageView ivSelectDate;
    @BindView(R.id.iv_select_status)
    AppCompatImageView ivSelectStatus;
    private SubscribeRecordAdapter mAdapter;
    /**
     * Both views are inflated once in initEmptyView. After a failed load, one of them is set as
     * the adapter's empty view depending on whether the network is reachable.
     */
    private View netWorkErrorView, notDataView;//空数据，网络错误
    /**
     * Entries line up by index with statusValueArray: position i gives the menu title shown and
     * the state value sent to the server.
     */
    private String[] statusKeyArray = {"全部","购车失败","预约看车","购车成功"};
    private String[] statusValueArray = {"","-1","0","1"};
    /**
     * Entries line up by index with dateValueArray, so the chosen row's value becomes the time
     * parameter, e.g. row 2 (本月) sends "2".
     */
    private String[] dateKeyArray = {"全部","本周","本月"};
    private String[] dateValueArray = {"0","1","2"};
    /**
     * Position of the last picked row, used to mark that row selected when the menu is rebuilt. At
     * -1 no row is marked, because no loop index equals it.
     */
    private int dateIndex = -1;
    private int statusIndex = -1;
    private String date = "0"; //0 全部,1 本周,2 本月
    private String status = ""; //-1 失败, 0 看车, 1 成功
    private ArrayList<PullMenuBean> dateList = new ArrayList<>();
    private ArrayList<PullMenuBean> statusList = new ArrayList<>();
    /**
     * A 1-based page number shared by all three loaders. Load-more increments it before its
     * request and rolls it back on failure; the other two loaders reset it to 1.
     */
    private int pageIndex = 1;
    /**
     * Stays null until getServicePhone gets a response with result 1, which is why onRightClick
     * checks it before calling.
     */
    private String servicePhoneNum; //客服电话

    @Override
    protected int getLayoutId() { return R.layout.activity_subscride_record; }

    /**
     * Prepares the empty views and starts the support-number fetch, then wires the list, adapter
     * and refresh listeners. The list itself is first loaded from onResume.
     */
    @Override
    protected void initView() {
        // Inflated here so the load callbacks have views ready to swap in as the empty view.
        initEmptyView();
        getServicePhone();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new SubscribeRecordAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
        slRefresh.setOnRefreshListener(this);
        slRefresh.setOnLoadMoreListener(this);
        mAdapter.setOnItemChildClickListener(this);
    }

    //各种空处理（初始化）
    private void initEmptyView() {
        // The view is inflated against the RecyclerView's parent for layout params but not
        // attached (false). The adapter attaches it only when it is set as the empty view.
        notDataView = getLayoutInflater().inflate(R.layout.empty_view_data_null, (ViewGroup) mRecyclerView.getParent(), false);
        netWorkErrorView = getLayoutInflater().inflate(R.layout.empty_view_network_error, (ViewGroup) mRecyclerView.getParent(), false);
        // Tapping either empty view retries the page-1 load with the current filters.
        notDataView.setOnClickListener(view -> getAppointmentPageList());
        netWorkErrorView.setOnClickListener(v -> getAppointmentPageList());

    }

    //获取客服电话
    private void getServicePhone() {
        // This request runs in the background and its errors are swallowed. On failure, or on a
        // result other than 1, servicePhoneNum keeps its old value, so onRightClick falls back to
        // a toast.
        RxHttp.get("/api/System/Sys/getParam")
                .add("paramEnum", "0")  //0客服电话
                .asClass(ParamBean.class)
                .to(RxLife.toMain(this))
                .subscribe(bean -> {
                    if (bean.getResult() == 1) {
                        servicePhoneNum = bean.getCustomerServicePhone();
                    }
                }, throwable -> {
                });
    }



    @Override
    protected void initData() {}



    /**
     * Picks the detail screen from the record's F_State. -1 opens the failure screen. 0 with no
     * ticket image opens the not-bill screen. 0 with an image opens the check-bill screen. 1 opens
     * the success screen. The ticket image is sent as "picture" to the last two screens.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        switch (mAdapter.getItem(position).getF_State()){
            case -1:
                //购车失败
                intent.setClass(this, SubscribeFailActivity.class);
                break;
            case 0:
                //没上传小票
                if (TextUtils.isEmpty(mAdapter.getItem(position).getF_UserTicketImg())){
                    intent.setClass(this, SubscribeNotBillActivity.class);
                }else {//等待审核
                    intent.setClass(this, SubscribeCheckBillActivity.class);
                    intent.putExtra("picture",mAdapter.getItem(position).getF_UserTicketImg());
                }
                break;
            case 1:
                //购车成功
                intent.setClass(this, SubscribeSucceedActivity.class);
                intent.putExtra("picture",mAdapter.getItem(position).getF_UserTicketImg());
                break;
        }
        // Every branch also receives the record id under "id".
        intent.putExtra("id", mAdapter.getItem(position).getF_Id());
        startActivity(intent);
    }

    /**
     * Each time a header is tapped, its menu list is rebuilt from the two parallel arrays so the
     * remembered index is the only selected row, then the popup is shown.
     */
    @OnClick({R.id.ll_select_status, R.id.ll_select_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_select_date:
                dateList.clear();
                for (int i = 0; i < dateKeyArray.length; i++) {
                    PullMenuBean bean = new PullMenuBean();
                    bean.setTitle(dateKeyArray[i]);
                    bean.setValue(dateValueArray[i]);
                    // For example, after picking 本月 earlier, dateIndex is 2, so only the third
                    // bean is marked selected.
                    if (i==dateIndex){
                        bean.setSelect(true);
                    }else {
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
                    if (i==statusIndex){
                        bean.setSelect(true);
                    }else {
                        bean.setSelect(false);
                    }
                    statusList.add(bean);
                }
                showSelectStatusPopup();
                break;
        }
    }

    //弹出日期选择弹窗
    private void showSelectDatePopup(){
        new LinearLayoutMenuPopup.Builder(this)
                .setList(dateList)
                .setAnimStyle(AnimAction.DROP)
                .setListener((popupWindow, position, menuData) -> {
                    tvSelectDate.setTextColor(ContextCompat.getColor(this, R.color.color_222222));
                    ivSelectDate.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_pull_dark));
                    date = menuData.getValue();
                    tvSelectDate.setText(menuData.getTitle());
                    dateIndex = position;
                    getAppointmentPageList();
                })
                .addOnShowListener(popupWindow -> {
                    mask.setVisibility(View.VISIBLE);
                    tvSelectDate.setTextColor(ContextCompat.getColor(this, R.color.color_222222));
                    ivSelectDate.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_pull_dark));
                    showAnimator(ivSelectDate, 0, 180);
                })
                .addOnDismissListener(popupWindow -> {
                    mask.setVisibility(View.GONE);
                    if ("时间".equals(tvSelectDate.getText().toString())) {
                        tvSelectDate.setTextColor(ContextCompat.getColor(this, R.color.color_666D7F));
                        ivSelectDate.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_pull_tint));
                    }
                    showAnimator(ivSelectDate, 180, 0);
                })
                .showAsDropDown(tvSelectDate);
    }

    //弹出状态选择弹窗
    private void showSelectStatusPopup(){
        // Same flow as the date popup, but drives status, statusIndex and the header that reverts
        // only while it reads 状态.
        new LinearLayoutMenuPopup.Builder(this)
                .setList(statusList)
                .setAnimStyle(AnimAction.DROP)
                .setListener((popupWindow, position, menuData) -> {
                    tvSelectStatus.setTextColor(ContextCompat.getColor(this, R.color.color_222222));
                    ivSelectStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_pull_dark));
                    status = menuData.getValue();
                    tvSelectStatus.setText(menuData.getTitle());
                    statusIndex = position;
                    getAppointmentPageList();
                })
                .addOnShowListener(popupWindow -> {
                    mask.setVisibility(View.VISIBLE);
                    tvSelectStatus.setTextColor(ContextCompat.getColor(this, R.color.color_222222));
                    ivSelectStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_pull_dark));
                    showAnimator(ivSelectStatus, 0, 180);
                })
                .addOnDismissListener(popupWindow -> {
                    mask.setVisibility(View.GONE);
                    if ("状态".equals(tvSelectStatus.getText().toString())) {
                        tvSelectStatus.setTextColor(ContextCompat.getColor(this, R.color.color_666D7F));
                        ivSelectStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_pull_tint));
                    }
                    showAnimator(ivSelectStatus, 180, 0);
                })
                .showAsDropDown(tvSelectStatus);
    }



    /**
     * Pull-to-refresh asks for page 1 with the current filters and replaces the list. An empty
     * page clears the list, shows notDataView and finishes the refresh in the no-more-data state.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageIndex = 1;
        RxHttp.get("/api/Business/Appointment/GetAppointmentPageList")
                .add("userId", getUserModel().getUserId())
                .add("time", date)  //0 全部,1 本周,2 本月
                .add("state", status)  //-1 失败, 0 看车, 1 成功
                .add("pageIndex", pageIndex)
                .add("pageSize", 10)
                .asResponseList(SubscribeRecordBean.class)
                .to(RxLife.toMain(this))
                .subscribe(data -> {
                    if (data.size()>0){
                        mAdapter.setNewData(data);
                        refreshLayout.finishRefresh();
                    }else {
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(notDataView);
                        refreshLayout.finishRefreshWithNoMoreData();
                    }
                }, throwable -> {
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

    /**
     * Appends the next page of 10 with the same filters. For example, with pages 1 and 2 loaded,
     * pageIndex becomes 3 before the request.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        pageIndex++;
        RxHttp.get("/api/Business/Appointment/GetAppointmentPageList")
                .add("userId", getUserModel().getUserId())
                .add("time", date)  //0 全部,1 本周,2 本月
                .add("state", status)  //-1 失败, 0 看车, 1 成功
                .add("pageIndex", pageIndex)
                .add("pageSize", 10)
                .asResponseList(SubscribeRecordBean.class)
                .to(RxLife.toMain(this))
                .subscribe(data -> {
                    // A non-empty page is appended after the existing rows; an empty page ends
                    // paging in the no-more-data state.
                    if (data.size()>0){
                        mAdapter.addData(data);
                        refreshLayout.finishLoadMore();
                    }else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }, throwable -> {
                    // Undoing the increment makes the next load-more ask for the same page again.
                    pageIndex--;
                    refreshLayout.finishLoadMore(false);
                    if (!NetworkUtils.isAvailable()) {
                        mAdapter.setEmptyView(netWorkErrorView);
                    } else {
                        mAdapter.setEmptyView(notDataView);
                    }
                });
    }

    /**
     * Handles the buttons inside a row. Navigation passes the shop's latitude and longitude to the
     * map screen, and the phone button sends the shop's number through callPhone so the permission
     * advice applies.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            case R.id.tv_navigation:
                //导航
                Intent intent = new Intent(this,BaiduMapActivity.class);
                intent.putExtra("latitude",mAdapter.getItem(position).getF_Latitude());
                intent.putExtra("longitude",mAdapter.getItem(position).getF_Longitude());
                startActivity(intent);
                break;
            case R.id.tv_call_phone:
                //拨打电话
                callPhone(mAdapter.getItem(position).getF_ShopPhone());
                break;
        }
    }

    /**
     * Reloads page 1 each time the screen resumes, so the list reflects the server whenever the
     * user comes back to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getAppointmentPageList();
    }

    /**
     * Rotates the arrow from start to end degrees over 400 ms; the calls use 0 to 180 and back to
     * flip the dropdown indicator.
     */
    private void showAnimator(View view, float start, float end) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", start, end);
        animator.setDuration(400);
        animator.start();
    }


    /**
     * 获取预约记录
     */
    private void getAppointmentPageList() {
        // Resets paging and clears the layout's no-more-data flag so load-more works again after a
        // filter change or retry.
        pageIndex = 1;
        slRefresh.setNoMoreData(false);
        RxHttp.get("/api/Business/Appointment/GetAppointmentPageList")
                .add("userId", getUserModel().getUserId())
                .add("time", date)  //0 全部,1 本周,2 本月
                .add("state", status)  //-1 失败, 0 看车, 1 成功
                .add("pageIndex", pageIndex)
                .add("pageSize", 10)
                .asResponseList(SubscribeRecordBean.class)
                .to(RxLife.toMain(this))
                .subscribe(data -> {
                    // Unlike onRefresh, this path replaces the data without touching the refresh
                    // layout's refresh state.
                    if (data.size()>0){
                        mAdapter.setNewData(data);
                    }else {
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(notDataView);
                    }
                }, throwable -> {
                    // Shows the network error view only when NetworkUtils.isConnected is false;
                    // any other failure shows the plain empty view.
                    if (!NetworkUtils.isConnected()) {
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(netWorkErrorView);
                    } else {
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(notDataView);
                    }
                });
    }

    // 拨打电话
    @Permissions(Manifest.permission.CALL_PHONE)
    private void callPhone(String phoneNum) {
        // Builds a join point for this call and wraps activity, number and join point in a
        // CallPhoneClosure. It then gives that closure and the method's @Permissions annotation to
        // PermissionsAspect.aroundJoinPoint, so doCallPhone runs only when the advice proceeds.
        try {
            JoinPoint joinPoint = Factory.makeJP(callPhoneJoinPoint, this, this, phoneNum);
            PermissionsAspect aspect = PermissionsAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = new CallPhoneClosure(new Object[] {
                    this,
                    phoneNum,
                    joinPoint
            }).linkClosureAndJoinPoint(69648);
            // The annotation is looked up by reflection on the first call, then cached in a static
            // field for later calls.
            Annotation annotation = callPhoneAnnotation;
            if (annotation == null){
                annotation = SubscribeRecordActivity.class.getDeclaredMethod("callPhone",String.class).getAnnotation(Permissions.class);
                callPhoneAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint,(Permissions) annotation);
        } catch (Throwable throwable) {
            // Any throwable, checked or unchecked, is passed on unchanged rather than wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * The call path reached once the permission advice proceeds. It asks for confirmation, and on
     * confirm starts ACTION_CALL with a tel: URI, which dials directly and needs the CALL_PHONE
     * permission.
     */
    static final void doCallPhone(SubscribeRecordActivity activity,String phoneNum,JoinPoint joinPoint) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        // 标题可以不用填写
        builder.setTitle("");
        builder.setMessage("是否拨打客服电话\n" + phoneNum);
        builder.setConfirm(activity.getString(R.string.common_confirm));
        builder.setCancel(activity.getString(R.string.common_cancel));
        builder.setListener(new MessageDialog.OnListener() {

            @Override
            public void onConfirm(BaseDialog dialog) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                // For example, the number 4001234567 becomes the URI tel:4001234567.
                intent.setData(Uri.parse("tel:" + phoneNum));
                activity.startActivity(intent);
            }

            @Override
            public void onCancel(BaseDialog dialog) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    //联系客服
    private static JoinPoint.StaticPart onRightClickJoinPoint;
    /**
     * Static descriptions of the two intercepted methods, built once in initJoinPoints.
     * Factory.makeJP combines them with the target and argument on each call.
     */
    private static JoinPoint.StaticPart callPhoneJoinPoint;
    /**
     * These cache the reflective annotation lookups and stay null until each method's first use.
     */
    private static Annotation onRightClickAnnotation;
    private static Annotation callPhoneAnnotation;

    static {
        // Runs when the class loads, so both static parts exist before onRightClick or callPhone
        // can be invoked.
        initJoinPoints();
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("SubscribeRecordActivity.java",SubscribeRecordActivity.class);
        onRightClickJoinPoint = factory.makeSJP("method-execution",factory.makeMethodSig("1","onRightClick","com.dalvofen.connectedcar.ui.activity.SubscribeRecordActivity","android.view.View","v","","void"),100);
        callPhoneJoinPoint = factory.makeSJP("method-execution",factory.makeMethodSig("2","callPhone","com.dalvofen.connectedcar.ui.activity.SubscribeRecordActivity","java.lang.String","phoneNum","","void"),109);
    }

    /**
     * The toolbar right action runs SingleClickAspect's check inline, reading and writing the
     * aspect's mLastTime and mLastId through its accessor methods. A click on the same view id
     * within value() ms of the last accepted click is only logged. For example, with value 1000
     * and the last click accepted at 5000, a click at 5600 is ignored and one at 6200 proceeds.
     */
    @SingleClick
    @Override
    public void onRightClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onRightClickJoinPoint,this,this,v);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            Annotation annotation = onRightClickAnnotation;
            if (annotation == null){
                annotation = SubscribeRecordActivity.class.getDeclaredMethod("onRightClick",View.class).getAnnotation(SingleClick.class);
                onRightClickAnnotation = annotation;
            }
            // The clicked view is taken from the join point's arguments; the last View found wins,
            // and if none is found nothing happens.
            final Object[] args = joinPoint.getArgs();
            View clickedView = null;
            for (Object arg : args){
                if (arg instanceof View){
                    clickedView = (View) arg;
                }
            }
            if (clickedView!=null){
                long timeMillis = Calendar.getInstance().getTimeInMillis();
                if (timeMillis - SingleClickAspect.ajc$inlineAccessFieldGet$com_dalvofen_connectedcar_aop_SingleClickAspect$com_dalvofen_connectedcar_aop_SingleClickAspect$mLastTime(aspect)
                        < ((SingleClick) annotation).value() &&
                        clickedView.getId() == SingleClickAspect.ajc$inlineAccessFieldGet$com_dalvofen_connectedcar_aop_SingleClickAspect$com_dalvofen_connectedcar_aop_SingleClickAspect$mLastId(aspect)){
                    Log.i("SingleClick","发生快速点击");
                }else {
                    // Recording the time and id before acting makes this click the reference for
                    // the next check.
                    SingleClickAspect.ajc$inlineAccessFieldSet$com_dalvofen_connectedcar_aop_SingleClickAspect$com_dalvofen_connectedcar_aop_SingleClickAspect$mLastTime(aspect,timeMillis);
                    SingleClickAspect.ajc$inlineAccessFieldSet$com_dalvofen_connectedcar_aop_SingleClickAspect$com_dalvofen_connectedcar_aop_SingleClickAspect$mLastId(aspect,clickedView.getId());
                    // 拨打客服电话
                    if (!TextUtils.isEmpty(servicePhoneNum)) {
                        callPhone(servicePhoneNum);
                    } else {
                        toast("无法获取客服电话");
                    }
                }
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 原样抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The unchecked cast to the inferred T lets a checked throwable leave without being
        // declared or wrapped. The RuntimeException return type exists only so callers can write
        // throw rethrow(...).
        throw (T) throwable;
    }
}
