/*
 * Shows the details of one appointment, identified by the "id" intent extra, and lets the user
 * phone the shop or move on to submitting a bill. initData reads the id and fetches the
 * appointment form once. The success callback fills the bound views and stores the shop phone in
 * phoneNum, which the call button later reads. Pressing the purchase button forwards the same id
 * to SubmitBillActivity and closes this screen. A call is placed only after the user confirms in a
 * dialog.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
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

public class SubscribeNotBillActivity extends MyActivity {
    @BindView(R.id.tv_subscride_city)
    AppCompatTextView tvSubscrideCity;
    @BindView(R.id.tv_subscride_name)
    AppCompatTextView tvSubscrideName;
    @BindView(R.id.tv_subscride_call_phone)
    AppCompatTextView tvSubscrideCallPhone;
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
    @BindView(R.id.bt_buy_car_succeed)
    AppCompatButton btBuyCarSucceed;
    @BindView(R.id.tv_subscride_phone)
    AppCompatTextView tvSubscridePhone;
    /**
     * Appointment key taken from the launching intent; it is sent as keyValue in the request and
     * passed on to SubmitBillActivity, and it is null if the extra is absent.
     */
    private String subscribeId;
    /**
     * Set only by a fetch with result 1; it stays null before that or after a failed request, and
     * callPhone treats null as empty.
     */
    private String phoneNum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscride_not_bill;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Must be read before getAppointmentForm runs, because the request sends this value.
        subscribeId = getIntent().getStringExtra("id");
        getAppointmentForm();
    }

    private void getAppointmentForm() {
        // The loading dialog opens on subscribe and closes in doFinally, so it closes on success,
        // error or disposal. RxLife.toMain delivers results on the main thread and ties the
        // subscription to this activity's lifecycle.
        RxHttp.get("/api/Business/Appointment/GetAppointmentForm")
                .add("keyValue", subscribeId)
                .asClass(SubscribeDetailsBean.class)
                .doOnSubscribe(disposable -> showDialog())
                .doFinally(() -> hideDialog())
                .to(RxLife.toMain(this))
                .subscribe(subscribeDetailsBean -> {
                    // Result 1 fills the views, and 1000 shows the server's description. Any other
                    // code leaves the screen unchanged and shows no message.
                    if (subscribeDetailsBean.getResult() == 1) {
                        phoneNum = subscribeDetailsBean.getShopPhone();
                        tvSubscrideCity.setText(subscribeDetailsBean.getF_FullName());
                        tvSubscrideName.setText(subscribeDetailsBean.getF_CustomerName());
                        tvSubscridePhone.setText(subscribeDetailsBean.getF_Mobile());
                        tvSubscrideBrand.setText(subscribeDetailsBean.getF_BrandName());
                        tvSubscrideModel.setText(subscribeDetailsBean.getF_ModelName());
                        etRemark.setText(subscribeDetailsBean.getF_OlderRemark());
                        tvSubscrideShopName.setText(subscribeDetailsBean.getF_ShopName());
                        // Joins the minimum and maximum prices with a dash before the unit, e.g.
                        // min 10 and max 12 give "10-12" followed by the unit.
                        tvRetailPrice.setText(subscribeDetailsBean.getF_MinPrice() + "-" + subscribeDetailsBean.getF_MaxPrice() + "元");
                        tvSellPrice.setText(subscribeDetailsBean.getF_DisCountPrice());
                        tvSellDescribe.setText(subscribeDetailsBean.getF_DisCountRemark());
                    } else if (subscribeDetailsBean.getResult() == 1000) {
                        toast(subscribeDetailsBean.getDesc());
                    }
                }, throwable -> {
                    // Network or parsing failures show the exception's message as a toast.
                    toast(throwable.getMessage());
                });
    }

    @OnClick({R.id.tv_subscride_call_phone, R.id.bt_buy_car_succeed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_subscride_call_phone:
                // phoneNum can still be null here if the tap comes before the fetch has completed.
                callPhone(phoneNum);
                break;
            case R.id.bt_buy_car_succeed:
                startActivity(new Intent(this, SubmitBillActivity.class).putExtra("id", subscribeId));
                // Finishing removes this screen from the back stack, so pressing back on the bill
                // screen does not return here.
                finish();
                break;
        }
    }

    @Permissions({Manifest.permission.CALL_PHONE})
    private void callPhone(String phoneNum) {
        // isEmpty is true for both null and an empty string, so both cases show the toast instead
        // of dialing.
        if (TextUtils.isEmpty(phoneNum)) {
            toast("暂无联系电话");
        } else {
            new MessageDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("是否拨打电话？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            Intent intent = new Intent();
                            // ACTION_CALL places the call directly instead of opening the dialer,
                            // which is why CALL_PHONE is listed on this method and the user
                            // confirms first.
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + phoneNum));
                            startActivity(intent);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            // Cancelling closes the dialog without dialing.
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }
}
