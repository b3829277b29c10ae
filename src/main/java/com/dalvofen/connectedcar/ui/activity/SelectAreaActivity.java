/*
 * Two-pane province and city picker whose result goes out as a sticky EventBus event chosen by the
 * "status" extra. The province tree is fetched once, and the first province is preselected with
 * its cities shown. Tapping a province moves the single selection flag, remembers its name and
 * swaps in its children. Tapping a city posts an event whose code depends on the caller status and
 * then closes the page. For the home page status it also sends the new area to the server and
 * stores it in the user model. The fetch starts in initView but uses the adapters built in
 * initData, so those must exist before the response arrives.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.http.bean.AreaBean;
import com.dalvofen.connectedcar.http.bean.CommonBean;
import com.dalvofen.connectedcar.model.MessageEvent;
import com.dalvofen.connectedcar.model.UserModel;
import com.dalvofen.connectedcar.ui.adapter.SelectCityAdapter;
import com.dalvofen.connectedcar.ui.adapter.SelectProvinceAdapter;
import com.dalvofen.connectedcar.utils.EventBusUtil;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import rxhttp.RxHttp;

/**
 * 选择地区
 */
public class SelectAreaActivity extends MyActivity {
    @BindView(R.id.rv_city)
    RecyclerView rvCity;
    @BindView(R.id.rv_province)
    RecyclerView rvProvince;
    private List<AreaBean> provinceList = new ArrayList<>();
    private List<AreaBean.ChildrenBean> cityList = new ArrayList<>();
    private SelectCityAdapter selectCityAdapter;
    private SelectProvinceAdapter selectProvinceAdapter;
    private String jumpStatus;
    /**
     * Caller keys matched against the "status" extra in the city click handler.
     */
    public static String homePageJumpActivityStatus = "homePage";
    public static String enquiryOnlineJumpActivityStatus = "enquiryOnline";
    public static String clueCreateJumpActivityStatus = "clueCreate";
    public static String certificationNewJumpActivityStatus = "certificationNew";
    public static String certificationFailJumpActivityStatus = "certificationFail";
    /**
     * Full name of the selected province, used to prefix city names for the certification events.
     */
    private String provinceName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_area;
    }

    @Override
    protected void initView() {
        // A missing extra becomes "", so the equals checks cannot throw; no branch matches it and
        // a city tap just closes the page.
        jumpStatus = getIntent().getStringExtra("status") == null ? "" : getIntent().getStringExtra("status");
        getProvinceAndCity();
    }

    private void getProvinceAndCity() {
        RxHttp.get("/api/System/Sys/getProvinceAndCity")
                .asResponseList(AreaBean.class)
                .to(RxLife.toMain(this))
                .subscribe(provinceBeans -> {
                    if (provinceBeans.size() > 0) {
                        provinceList = provinceBeans;
                        // Preselects the first province so the city pane is never blank after
                        // loading.
                        provinceList.get(0).setSelect(true);
                        cityList = provinceList.get(0).getChildren();
                        provinceName = provinceList.get(0).getF_FullName();
                        selectProvinceAdapter.setNewData(provinceList);
                        selectCityAdapter.setNewData(cityList);
                    }
                }, throwable -> {
                    toast(throwable.getMessage());
                });
    }

    @Override
    protected void initData() {
        selectCityAdapter = new SelectCityAdapter();
        rvCity.setLayoutManager(new LinearLayoutManager(this));
        rvCity.setAdapter(selectCityAdapter);

        selectProvinceAdapter = new SelectProvinceAdapter();
        rvProvince.setLayoutManager(new LinearLayoutManager(this));
        rvProvince.setAdapter(selectProvinceAdapter);
        selectProvinceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // All flags are cleared first so only the tapped province is highlighted.
                for (AreaBean item : provinceList) {
                    item.setSelect(false);
                }
                provinceName = provinceList.get(position).getF_FullName();
                provinceList.get(position).setSelect(true);
                selectProvinceAdapter.notifyDataSetChanged();
                // cityList now points at the tapped province's children, so city positions index
                // into this list.
                cityList = provinceList.get(position).getChildren();
                selectCityAdapter.setNewData(cityList);
            }
        });

        selectCityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Event codes are 18 for the home page, 20 for the online enquiry, 21 for a new
                // certification, 22 for a failed certification and 23 for clue creation.
                if (jumpStatus.equals(homePageJumpActivityStatus)) {
                    //首页请求接口 并保存、
                    updateAreaId(cityList.get(position).getF_Id());
                    EventBusUtil.sendStickyEvent(new MessageEvent<>(18, cityList.get(position)));
                    UserModel userModel = getUserModel();
                    userModel.setAreaName(cityList.get(position).getF_FullName());
                    userModel.setAreaId(cityList.get(position).getF_Id());
                    setUserModel(userModel);
                } else if (jumpStatus.equals(enquiryOnlineJumpActivityStatus)) {
                    //在线询单界面
                    EventBusUtil.sendStickyEvent(new MessageEvent<>(20, cityList.get(position)));
                } else if (jumpStatus.equals(certificationNewJumpActivityStatus)) {
                    //资质认证界面选择 地域
                    AreaBean.ChildrenBean childrenBean = cityList.get(position);
                    // Changes the city object in place, so province "A" and city "B" give a posted
                    // name of "A B".
                    childrenBean.setF_FullName(provinceName + " " + cityList.get(position).getF_FullName());
                    EventBusUtil.sendStickyEvent(new MessageEvent<>(21, childrenBean));
                } else if (jumpStatus.equals(certificationFailJumpActivityStatus)) {
                    //不通过
                    AreaBean.ChildrenBean childrenBean = cityList.get(position);
                    childrenBean.setF_FullName(provinceName + " " + cityList.get(position).getF_FullName());
                    EventBusUtil.sendStickyEvent(new MessageEvent<>(22, childrenBean));
                } else if (jumpStatus.equals(clueCreateJumpActivityStatus)) {
                    // 创建线索选择地区
                    EventBusUtil.sendStickyEvent(new MessageEvent<>(23, cityList.get(position)));
                }
                finish();
            }
        });
    }

    private void updateAreaId(String areaId) {
        // The user id and area id are placed into the query string; the form body is empty.
        RxHttp.postForm("/api/Business/User/UpdateAreadId?keyvalue=%s&F_AreaId=%s", getUserModel().getUserId(), areaId)
                .asClass(CommonBean.class)
                //选择后页面随即关闭，请求不随页面销毁而取消
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Only result 1 is logged; any other result is silently ignored.
                    if (bean.getResult() == 1) {
                        LogUtils.d("更新位置成功");
                    }
                }, throwable -> {
                    toast(throwable.getMessage());
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both lists are cleared and nulled after the superclass teardown.
        if (provinceList != null) {
            provinceList.clear();
            provinceList = null;
        }
        if (cityList != null) {
            cityList.clear();
            cityList = null;
        }
    }
}
