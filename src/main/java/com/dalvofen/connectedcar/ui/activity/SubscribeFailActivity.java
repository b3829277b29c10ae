/*
 * Shows the details of a failed appointment, including the failure reason, and lets the user phone
 * the shop. initData reads the appointment id from the intent and calls getAppointmentForm. That
 * request fills the read-only views and stores the shop phone number in phoneNum. The call button
 * reads phoneNum, so it can only dial after the form has loaded with result 1; the dialling itself
 * waits for confirmation in a dialog.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvofen.base.BaseDialog;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.aop.Permissions;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.http.bean.SubscribeDetailsBean;
import com.dalvofen.connectedcar.ui.dialog.MessageDialog;
import com.rxjava.rxlife.RxLife;

import rxhttp.RxHttp;

/**
 * 预约失败
 */
public class SubscribeFailActivity extends MyActivity {

    @BindView(R.id.tv_subscride_city)
    AppCompatTextView tvSubscrideCity;
    @BindView(R.id.tv_subscride_name)
    AppCompatTextView tvSubscrideName;
    @BindView(R.id.tv_subscride_phone)
    AppCompatTextView tvSubscridePhone;
    @BindView(R.id.tv_subscride_brand)
    AppCompatTextView tvSubscrideBrand;
    @BindView(R.id.tv_subscride_model)
    AppCompatTextView tvSubscrideModel;
    @BindView(R.id.et_remark)
    AppCompatEditText etRemark;
    @BindView(R.id.tv_subscride_shop_name)
    AppCompatTextView tvSubscrideShopName;
    @BindView(R.id.tv_retail_price)
    AppCompatTextView tvRetailPrice;
    @BindView(R.id.tv_sell_price)
    AppCompatTextView tvSellPrice;
    @BindView(R.id.tv_sell_describe)
    AppCompatTextView tvSellDescribe;
    @BindView(R.id.iv_subscride_call_phone)
    AppCompatImageView ivSubscrideCallPhone;
    /**
     * Shows the failure reason, which the server returns in F_Remark.
     */
    @BindView(R.id.et_failcause)
    AppCompatEditText etFailcause;

    /**
     * Shop phone number, set only by a successful form load. callPhone rejects it while it is null
     * or empty.
     */
    private String phoneNum;

    private String subscribeId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscride_fail;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The id must be read before the request, because the request sends it as keyValue.
        subscribeId = getIntent().getStringExtra("id");
        getAppointmentForm();
    }

    private void getAppointmentForm() {
        RxHttp.get("/api/Business/Appointment/GetAppointmentForm")
                .add("keyValue", subscribeId)
                .asClass(SubscribeDetailsBean.class)
                .doOnSubscribe(disposable -> showDialog())
                .doFinally(() -> hideDialog())
                .to(RxLife.toMain(this))
                .subscribe(bean -> {
                    // Only result 1 fills the views. Result 1000 shows the server's description,
                    // and other codes are ignored.
                    if (bean.getResult() == 1) {
                        // 成功
                        phoneNum = bean.getShopPhone();
                        tvSubscrideCity.setText(bean.getF_FullName());
                        tvSubscrideName.setText(bean.getF_CustomerName());
                        tvSubscridePhone.setText(bean.getF_Mobile());
                        tvSubscrideBrand.setText(bean.getF_BrandName());
                        tvSubscrideModel.setText(bean.getF_ModelName());
                        etRemark.setText(bean.getF_OlderRemark());
                        tvSubscrideShopName.setText(bean.getF_ShopName());
                        // Shown as min-dash-max with a currency suffix, so bounds 10 and 15 read
                        // "10-15元".
                        tvRetailPrice.setText(bean.getF_MinPrice() + "-" + bean.getF_MaxPrice() + "元");
                        tvSellPrice.setText(bean.getF_DisCountPrice());
                        tvSellDescribe.setText(bean.getF_DisCountRemark());
                        // The failure reason sits in an editable field but is only filled here and
                        // never read back.
                        etFailcause.setText(bean.getF_Remark());
                    } else if (bean.getResult() == 1000) {
                        // 错误
                        toast(bean.getDesc());
                    }
                }, e -> {
                    toast(e.getMessage());
                });
    }

    /**
     * Only the call icon is bound, so the switch has a single case.
     */
    @OnClick(R.id.iv_subscride_call_phone)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_subscride_call_phone:
                callPhone(phoneNum);
                break;
        }
    }

    /**
     * Requires CALL_PHONE, because the intent below dials directly rather than opening the dialer.
     */
    @Permissions(Manifest.permission.CALL_PHONE)
    private void callPhone(String phoneNum) {
        // A missing number shows a toast and skips the confirmation dialog.
        if (TextUtils.isEmpty(phoneNum)) {
            toast("暂无联系电话");
            return;
        }
        new MessageDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否拨打电话？")
                // 确定按钮文本
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);// 系统拨号器
                        // Builds a "tel:" URI from the number and starts the call once the user
                        // confirms.
                        intent.setData(Uri.parse("tel:" + phoneNum));
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

}
