/*
 * Shows the details of one appointment. initData reads the "id" extra and requests the appointment
 * form, while a loading dialog is shown. A response with result 1 fills the bound views and stores
 * the shop phone and invoice image URL in fields. The click handler reads those two fields later,
 * so before a successful response the invoice and call taps only show a toast. The request
 * delivers its callbacks on the main thread and is tied to this activity's lifecycle through
 * RxLife, so the views are only touched while the screen is alive.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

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
import com.dalvofen.connectedcar.http.glide.GlideApp;
import com.dalvofen.connectedcar.ui.dialog.MessageDialog;
import com.rxjava.rxlife.RxLife;

import rxhttp.RxHttp;

public class SubscribeSucceedActivity extends MyActivity {

    @BindView(R.id.et_remark)
    AppCompatEditText etRemark;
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

    @BindView(R.id.tv_subscride_shop_name)
    AppCompatTextView tvSubscrideShopName;
    @BindView(R.id.tv_retail_price)
    AppCompatTextView tvRetailPrice;
    @BindView(R.id.tv_sell_price)
    AppCompatTextView tvSellPrice;
    @BindView(R.id.tv_sell_describe)
    AppCompatTextView tvSellDescribe;
    @BindView(R.id.tv_service_buy_brand)
    AppCompatTextView tvServiceBuyBrand;
    @BindView(R.id.tv_buy_price)
    AppCompatTextView tvbuyPrice;
    @BindView(R.id.tv_service_buy_model)
    AppCompatTextView tvServiceBuyModel;
    @BindView(R.id.tv_service_buy_price)
    AppCompatTextView tvServiceBuyPrice;
    @BindView(R.id.iv_bill)
    AppCompatImageView ivBill;
    @BindView(R.id.ll_bill)
    LinearLayout llBill;
    @BindView(R.id.tv_subscride_call_phone)
    AppCompatTextView tvSubscrideCallPhone;

    /**
     * Appointment key sent to the server as "keyValue"; it is null if the starting intent carried
     * no "id" extra.
     */
    private String subscribeId;
    /**
     * Filled from the shop phone of a result-1 response; until then it is null, which callPhone
     * treats as "no number".
     */
    private String phoneNum;
    /**
     * Filled from the ticket image URL of a result-1 response; empty or null means the invoice row
     * is hidden and a tap shows a toast instead of a preview.
     */
    private String imgUrl;

    @OnClick({R.id.iv_bill, R.id.tv_subscride_call_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_bill:
                // The guard covers both a response with no image and a tap before any response has
                // arrived.
                if (TextUtils.isEmpty(imgUrl)) {
                    toast("暂无发票");
                } else {
                    PreviewImageActivity.start(this, imgUrl);
                }
                break;
            case R.id.tv_subscride_call_phone:
                callPhone(phoneNum);
                break;
            default:
                break;
        }


    }

    /**
     * ACTION_CALL dials without passing through the dialer, and Android requires CALL_PHONE for
     * it, hence the permission annotation; the dialog below adds a user confirmation before
     * dialing.
     */
    @Permissions(Manifest.permission.CALL_PHONE)
    private void callPhone(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            toast("暂无联系电话");
            return;
        }
        // Confirm builds a tel: URI from the captured number, e.g. "12345" becomes "tel:12345",
        // and starts the call; cancel only dismisses the dialog.
        new MessageDialog.Builder(SubscribeSucceedActivity.this)
                .setTitle("提示")
                .setMessage("是否拨打电话？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);//设置意图动作为拨打电话
                        intent.setData(Uri.parse("tel:" + phoneNum));//设置拨打电话的号码
                        startActivity(intent);//开启拨打电话
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscride_succeed;
    }

    @Override
    protected void initView() {

    }


    @Override
    protected void initData() {
        // subscribeId must be set before getAppointmentForm runs, because the request reads it
        // when it is built.
        subscribeId = getIntent().getStringExtra("id");
        getAppointmentForm();
    }

    /**
     * The dialog is shown on subscribe and hidden in doFinally, so it closes on success, on error
     * and on disposal alike.
     */
    private void getAppointmentForm() {
        RxHttp.get("/api/Business/Appointment/GetAppointmentForm")
                .add("keyValue", subscribeId)
                .asClass(SubscribeDetailsBean.class)
                .doOnSubscribe(disposable -> showDialog())//请求前显示弹窗
                .doFinally(() -> hideDialog())//请求后隐藏弹窗
                .to(RxLife.toMain(this))//感知生命周期，并在主线程回调
                .subscribe(subscribeDetailsBean -> {
                    // Result 1 fills the screen, result 1000 shows the server's description, and
                    // any other result leaves the screen unchanged.
                    if (subscribeDetailsBean.getResult() == 1) {
                        phoneNum = subscribeDetailsBean.getShopPhone();
                        tvSubscrideCity.setText(subscribeDetailsBean.getF_FullName());
                        tvSubscrideName.setText(subscribeDetailsBean.getF_CustomerName());
                        tvSubscridePhone.setText(subscribeDetailsBean.getF_Mobile());
                        tvSubscrideBrand.setText(subscribeDetailsBean.getF_BrandName());
                        tvSubscrideModel.setText(subscribeDetailsBean.getF_ModelName());
                        etRemark.setText(subscribeDetailsBean.getF_OlderRemark());
                        tvSubscrideShopName.setText(subscribeDetailsBean.getF_ShopName());
                        // The range is built by string concatenation, e.g. min 10 and max 12 give
                        // "10-12元"; a missing bound appears as "null".
                        tvRetailPrice.setText(subscribeDetailsBean.getF_MinPrice() + "-" + subscribeDetailsBean.getF_MaxPrice() + "元");
                        tvSellPrice.setText(subscribeDetailsBean.getF_DisCountPrice());

                        tvSellDescribe.setText(subscribeDetailsBean.getF_DisCountRemark());
                        // String.valueOf makes the value plain text; a bare int passed to setText
                        // would be taken as a string resource id instead.
                        tvbuyPrice.setText(String.valueOf(subscribeDetailsBean.getF_UserOrderMoney()));
                        tvServiceBuyBrand.setText(subscribeDetailsBean.getF_AdminBrandName());
                        tvServiceBuyModel.setText(subscribeDetailsBean.getF_AdminModelName());
                        tvServiceBuyPrice.setText(subscribeDetailsBean.getF_ManagerOrderMoney());
                        imgUrl = subscribeDetailsBean.getF_UserTicketImg();
                        // With no image the whole invoice row is hidden; otherwise Glide loads the
                        // image into the thumbnail that opens the preview.
                        if (TextUtils.isEmpty(imgUrl)) {
                            llBill.setVisibility(View.GONE);
                        } else {
                            GlideApp.with(this).load(imgUrl).into(ivBill);
                        }
                    } else if (subscribeDetailsBean.getResult() == 1000) {
                        toast(subscribeDetailsBean.getDesc());
                    }

                }, throwable -> {
                    //请求失败时回调
                    toast(throwable.getMessage());
                });
    }


}
