/*
 * Shows the car models of one brand, filtered by price range, and lets the user either return a
 * model to the caller or open a price enquiry for it. initView reads the brand and mode from the
 * intent and builds the list adapter. initData then prepares the empty-state views and starts both
 * the model request and the price-menu build. carId and carModelPrice are shared query state for
 * getAllCarModel: picking a brand or a price rewrites them and reloads the list. priceList keeps
 * the menu entries and their selection flags across popup openings.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvofen.base.action.AnimAction;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.http.bean.CarModelBean;
import com.dalvofen.connectedcar.http.bean.CarModelPriceBean;
import com.dalvofen.connectedcar.http.bean.PullMenuBean;
import com.dalvofen.connectedcar.ui.adapter.CarModelAdapter;
import com.dalvofen.connectedcar.ui.popup.GridLayoutMenuPopup;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import rxhttp.RxHttp;

//选车型

public class CarModelActivity extends MyActivity {

    /**
     * Views below are injected by ButterKnife from the layout returned by getLayoutId, so they are
     * null until that binding has run.
     */
    @BindView(R.id.car_model_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_car_brand)
    LinearLayout llCarBrand;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.tv_car_brand)
    AppCompatTextView tvCarBrand;
    @BindView(R.id.iv_select_car_brand)
    AppCompatImageView ivSelectCarBrand;
    @BindView(R.id.tv_price)
    AppCompatTextView tvPrice;
    @BindView(R.id.iv_price)
    AppCompatImageView ivPrice;
    /**
     * Overlay shown only while the price popup is open.
     */
    @BindView(R.id.mask)
    FrameLayout mask;

    /**
     * Created once in initAdapter; every request result is pushed into it with setNewData.
     */
    private CarModelAdapter carModelAdapter;

    private View notDataView;//空白页
    private View netWorkErrorView;//网络异常

    // 品牌名 品牌id
    private String carName, carId;

    /**
     * Menu entries for the price popup; empty until getCarModelPrice succeeds, which the price
     * click handler uses as its "not loaded yet" test.
     */
    private List<PullMenuBean> priceList = new ArrayList<>();
    /**
     * Price filter sent with every model request; starts empty and is reset to empty whenever a
     * new brand is picked.
     */
    private String carModelPrice = "";

    /**
     * Read from the "token" extra; when true, tapping a row returns the model to the caller
     * instead of doing nothing.
     */
    private boolean isAskPriceOnlineIntent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_model;
    }

    @Override
    protected void initView() {
        carName = getIntent().getStringExtra("car_brand");
        carId = getIntent().getStringExtra("car_id");
        isAskPriceOnlineIntent = getIntent().getBooleanExtra("token", false);
        tvCarBrand.setText(carName);
        initAdapter();
    }

    /**
     * Row taps and enquiry-button taps are handled separately, so a row tap is ignored unless the
     * screen was opened for a result.
     */
    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        carModelAdapter = new CarModelAdapter();
        mRecyclerView.setAdapter(carModelAdapter);
        carModelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isAskPriceOnlineIntent) {
                    Intent intent = new Intent();
                    intent.putExtra("car_model", carModelAdapter.getItem(position).getF_ModelName());
                    intent.putExtra("car_model_id", carModelAdapter.getItem(position).getF_Id());
                    // Null or empty brand values are sent as "" so the receiver never reads a null
                    // extra.
                    intent.putExtra("car_brand", TextUtils.isEmpty(carName) ? "" : carName);
                    intent.putExtra("car_id", !TextUtils.isEmpty(carId) ? carId : "");
                    // Ends this screen with RESULT_OK; the caller reads the same four keys that
                    // the enquiry intent below uses.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        carModelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the enquiry button child reacts; other child clicks fall through with no
                // action.
                if (view.getId() == R.id.tv_enquiry) {
                    Intent intent = new Intent(CarModelActivity.this, AskPriceCreateActivity.class);
                    intent.putExtra("car_model", carModelAdapter.getData().get(position).getF_ModelName());
                    intent.putExtra("car_model_id", carModelAdapter.getData().get(position).getF_Id());
                    intent.putExtra("car_brand", TextUtils.isEmpty(carName) ? "" : carName);
                    intent.putExtra("car_id", !TextUtils.isEmpty(carId) ? carId : "");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        LogUtils.d("CarModelActivity---onCreate");
        // Empty views must exist before the first request, because both result handlers may attach
        // them.
        initEmptyView();
        getAllCarModel();
        getCarModelPrice();
    }

    /**
     * Only the fields are refreshed here; the brand label and list stay as they were until another
     * fetch runs.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d("CarModelActivity---onNewIntent");
        carName = getIntent().getStringExtra("car_brand");
        carId = getIntent().getStringExtra("car_id");
        isAskPriceOnlineIntent = getIntent().getBooleanExtra("token", false);
    }


    //无数据和网络异常设置
    private void initEmptyView() {
        // Inflated against the list's parent for layout params but not attached; the adapter
        // attaches one as its empty view when needed.
        notDataView = getLayoutInflater().inflate(R.layout.empty_view_data_null, (ViewGroup) mRecyclerView.getParent(), false);
        netWorkErrorView = getLayoutInflater().inflate(R.layout.empty_view_network_error, (ViewGroup) mRecyclerView.getParent(), false);
        // Both empty states act as retry buttons that rerun the model request and the price-menu
        // build.
        notDataView.setOnClickListener(view -> {
            getAllCarModel();
            getCarModelPrice();
        });
        netWorkErrorView.setOnClickListener(view -> {
            getAllCarModel();
            getCarModelPrice();
        });
    }

    /*
    获取车型
     */
    private void getAllCarModel() {
        // Requests one page of up to 1000 models, so the list is never paged; the loading dialog
        // shows on subscribe and doFinally hides it after success or error, and RxLife delivers
        // results on the main thread tied to this activity's lifecycle.
        RxHttp.get("/api/System/Sys/getAllCarModel")
                .add("brandId", carId)
                .add("carModelPrice", carModelPrice)
                .add("pageIndex", 1)
                .add("pageSize", 1000)
                .asResponseList(CarModelBean.class)
                .doOnSubscribe(disposable -> showDialog()).doFinally(this::hideDialog)
                .to(RxLife.toMain(this))
                .subscribe(carModelBeanList -> {
                    // A non-empty result replaces the data; an empty one clears the list and shows
                    // the no-data view.
                    if (carModelBeanList.size() > 0) {
                        carModelAdapter.setNewData(carModelBeanList);
                    } else {
                        carModelAdapter.setNewData(null);
                        carModelAdapter.setEmptyView(notDataView);
                    }
                }, throwable -> {
                    // On failure the list is cleared either way; the network-error view appears
                    // only when no network is available, otherwise the no-data view.
                    if (!NetworkUtils.isAvailable()) {
                        carModelAdapter.setNewData(null);
                        carModelAdapter.setEmptyView(netWorkErrorView);
                    } else {
                        carModelAdapter.setNewData(null);
                        carModelAdapter.setEmptyView(notDataView);
                    }
                });
    }

    /*
    获取车型价位
     */
    private void getCarModelPrice() {
        // On success the menu is rebuilt from the fixed ranges below; a failure leaves priceList
        // unchanged, so the price click handler will try again.
        RxHttp.get("/api/System/Sys/getParam").add("paramEnum", "4")
                .asClass(CarModelPriceBean.class)
                .to(RxLife.toMain(this))
                .subscribe(carModelPriceBean -> {
                    // Cleared first so a repeated call, such as after a brand change or a retry,
                    // does not append duplicate entries.
                    priceList.clear();
                    String[] priceRanges = {"0-5", "5-8", "8-15", "15-20", "20-30", "30-50", "50"};
                    for (int i = 0; i < priceRanges.length; i++) {
                        PullMenuBean bean = new PullMenuBean();
                        // The last range is open-ended: "50" gives the title "50万以上" and the value
                        // "500000".
                        if (i == priceRanges.length - 1) {
                            bean.setTitle(priceRanges[i] + "万以上");
                            bean.setValue(priceRanges[i] + "0000");
                        } else {
                            bean.setTitle(priceRanges[i] + "万");
                            // Each bound gets "0000" appended, so "5-8" gives the title "5-8万" and
                            // the value "50000-80000".
                            String[] bounds = priceRanges[i].split("-");
                            bean.setValue(bounds[0] + "0000-" + bounds[1] + "0000");
                        }
                        priceList.add(bean);
                    }
                    // The "全部" entry is inserted at index 0 with an empty value, which restores
                    // the initial unfiltered carModelPrice when chosen.
                    priceList.add(0, new PullMenuBean("全部", ""));
                }, throwable -> {

                });
    }

    @OnClick({R.id.ll_car_brand, R.id.ll_price})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_car_brand:
                Intent intent = new Intent(this, CarBrandActivity.class);
                intent.putExtra("token", true);
                // On RESULT_OK the new brand id is stored, and the screen reloads only when a
                // brand name came back; the price label and filter are then reset so the old range
                // is not applied to the new brand.
                startActivityForResult(intent, (resultCode, data) -> {
                    if (resultCode == RESULT_OK) {
                        carName = data.getStringExtra("car_brand");
                        carId = data.getStringExtra("car_id");
                        if (!TextUtils.isEmpty(carName)) {
                            tvCarBrand.setText(carName);
                            tvPrice.setText("价格");
                            carModelPrice = "";
                            getAllCarModel();
                            getCarModelPrice();
                        }
                    }
                });
                break;
            case R.id.ll_price:
                // An empty list means the price build has not yet succeeded, so the user is told
                // and the build is retried instead of showing an empty popup.
                if (!priceList.isEmpty()) {
                    new GridLayoutMenuPopup.Builder(this)
                            .setList(priceList)
                            .setAnimStyle(AnimAction.DROP)
                            .setListener((popupWindow, position, data) -> {
                                // Marks only the tapped position as selected so the popup
                                // highlights it the next time it opens.
                                for (int i = 0; i < priceList.size(); i++) {
                                    if (i == position) {
                                        priceList.get(i).setSelect(true);
                                    } else {
                                        priceList.get(i).setSelect(false);
                                    }
                                }
                                carModelPrice = data.getValue();
                                tvPrice.setText(data.getTitle());
                                // Only the model list is reloaded; the price menu itself has not
                                // changed.
                                getAllCarModel();
                            })
                            .addOnShowListener(popupWindow -> {
                                // While the popup is open the mask is shown, the label darkens and
                                // the arrow turns from 0 to 180 degrees; dismissing reverses all
                                // three.
                                mask.setVisibility(View.VISIBLE);
                                tvPrice.setTextColor(ContextCompat.getColor(this, R.color.color_222222));
                                ivPrice.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_pull_dark));
                                showAnimator(ivPrice, 0, 180f);
                            })
                            .addOnDismissListener(popupWindow -> {
                                mask.setVisibility(View.GONE);
                                tvPrice.setTextColor(ContextCompat.getColor(this, R.color.color_666D7F));
                                ivPrice.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_pull_tint));
                                showAnimator(ivPrice, 180f, 0);
                            })
                            .showAsDropDown(tvPrice);
                } else {
                    ToastUtils.showShort("正在获取价格");
                    getCarModelPrice();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Animates the view's rotation property in degrees from one angle to the other over 400 ms.
     */
    private void showAnimator(View view, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", from, to);
        animator.setDuration(400);
        animator.start();
    }

    /**
     * The lifecycle overrides below only log and then defer to MyActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("CarModelActivity---onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d("CarModelActivity---onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d("CarModelActivity---onDestroy");
    }
}
