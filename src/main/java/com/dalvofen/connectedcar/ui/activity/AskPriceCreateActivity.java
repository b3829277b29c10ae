/*
 * Collects a car brand, car model, buying area, contact name, phone and optional remark, then
 * posts them as a price enquiry. Brand and model come from intent extras, both on creation and
 * again when the activity receives a new intent. The area starts from the stored user model and is
 * replaced when a sticky EventBus event with code 20 arrives. Commit checks phone, area and name
 * in that order before createAskPrice sends JSON. On success it opens AskPriceRecordActivity and
 * finishes.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.http.bean.AreaBean;
import com.dalvofen.connectedcar.http.bean.CommonBean;
import com.dalvofen.connectedcar.model.MessageEvent;
import com.dalvofen.connectedcar.model.UserModel;
import com.dalvofen.connectedcar.utils.AppUtils;
import com.dalvofen.widget.layout.SettingBar;
import com.dalvofen.widget.view.ClearEditText;
import com.rxjava.rxlife.RxLife;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class AskPriceCreateActivity extends MyActivity {

    /**
     * Shows the stored area name, the selected area's full name, or a placeholder when no area is
     * known.
     */
    @BindView(R.id.sb_select_area)
    SettingBar sbEnquiryArea;
    @BindView(R.id.et_enquiry_phone)
    ClearEditText etEnquiryPhone;
    @BindView(R.id.et_enquiry_name)
    ClearEditText etEnquiryName;
    @BindView(R.id.et_remark)
    AppCompatEditText etRemark;
    @BindView(R.id.btn_commit)
    AppCompatButton btnCommit;

    /** 品牌名称 */
    private String carName;
    /** 汽车品牌 */
    @BindView(R.id.sbar_car_brand)
    SettingBar sbarCarBrand;

    /** 车型名 */
    private String modelName;
    /** 品牌id */
    private String carId;
    /** 车型id */
    private String modelId;
    /** 汽车车型 */
    @BindView(R.id.sbar_car_model)
    SettingBar sbarCarModel;

    /**
     * Sent as f_AreaId; set only together with a non-empty areaName, either in initData or in
     * onGetMessage.
     */
    private String areaId;

    /**
     * Taken from the user model in initData and sent as f_CreatorUserId.
     */
    private String userId;

    /**
     * Commit checks this name, not areaId, to decide whether an area has been chosen.
     */
    private String areaName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_ask_price;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        LogUtils.d("AskPriceCreateActivity---onCreate");

        // A missing extra yields null; with carName or carId null, selectCarModel refuses to open
        // the model picker.
        carName = getIntent().getStringExtra("car_brand");
        carId = getIntent().getStringExtra("car_id");
        modelName = getIntent().getStringExtra("car_model");
        modelId = getIntent().getStringExtra("car_model_id");
        sbarCarBrand.setLeftText(carName);
        sbarCarModel.setLeftText(modelName);
    }

    @Override
    protected void initData() {
        // The stored area id is used only when the stored area name is non-empty, so a lone id is
        // ignored and the placeholder is shown.
        UserModel userModel = getUserModel();
        areaName = userModel.getAreaName();
        if (!TextUtils.isEmpty(areaName)) {
            sbEnquiryArea.setLeftText(areaName);
            areaId = userModel.getAreaId();
        } else {
            sbEnquiryArea.setLeftText("请选择");
        }
        userId = userModel.getUserId();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LogUtils.d("AskPriceCreateActivity---onNewIntent");

        // All four fields are overwritten even when the values are empty, while the labels below
        // change and are recoloured only for non-empty values.
        carName = getIntent().getStringExtra("car_brand");
        carId = getIntent().getStringExtra("car_id");
        modelName = getIntent().getStringExtra("car_model");
        modelId = getIntent().getStringExtra("car_model_id");

        if (!TextUtils.isEmpty(modelName)) {
            sbarCarModel.setLeftText(modelName);
            sbarCarModel.setLeftColor(ContextCompat.getColor(this, R.color.color_666D7F));
        }
        if (!TextUtils.isEmpty(carName)) {
            sbarCarBrand.setLeftText(carName);
            sbarCarBrand.setLeftColor(ContextCompat.getColor(this, R.color.color_666D7F));
        }
    }

    @OnClick({R.id.btn_commit, R.id.sbar_car_brand, R.id.sbar_car_model, R.id.sb_select_area})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sb_select_area:
                // No result is awaited; the area choice arrives later through onGetMessage.
                Intent intent = new Intent(this, SelectAreaActivity.class);
                intent.putExtra("status", SelectAreaActivity.enquiryOnlineJumpActivityStatus);
                startActivity(intent);
                break;
            case R.id.sbar_car_brand:
                selectCarBrand();
                break;
            case R.id.sbar_car_model:
                selectCarModel();
                break;
            case R.id.btn_commit:
                String enquiryPhone = etEnquiryPhone.getText().toString();
                String enquiryName = etEnquiryName.getText().toString();
                String enquiryRemark = etRemark.getText().toString();

                // A regex stored in MMKV under "phone_regex" takes precedence; when it is absent
                // or empty, RegexUtils.isMobileExact is used instead. Both failures show the same
                // toast and stop the submit.
                String phoneRegex = MMKV.defaultMMKV().decodeString("phone_regex");
                if (!TextUtils.isEmpty(phoneRegex)) {
                    if (!AppUtils.isMatch(phoneRegex, enquiryPhone)) {
                        toast(R.string.common_phone_input_error);
                        return;
                    }
                } else {
                    if (!RegexUtils.isMobileExact(enquiryPhone)) {
                        toast(R.string.common_phone_input_error);
                        return;
                    }
                }
                // Each failed check returns after one toast, so only the first problem is
                // reported. Brand, model and remark are not checked here.
                if (TextUtils.isEmpty(areaName)) {
                    toast("请选择购车城市");
                    return;
                }
                if (TextUtils.isEmpty(enquiryName)) {
                    toast("请输入联系人");
                    return;
                }

                createAskPrice(enquiryName, enquiryPhone, enquiryRemark);
                break;
        }
    }

    /**
     * 选择汽车品牌
     */
    private void selectCarBrand() {
        startActivity(CarBrandActivity.class);
    }

    /**
     * 选择汽车车型
     */
    private void selectCarModel() {
        // The model picker is given the current brand name and id, so both must be non-empty.
        if (!TextUtils.isEmpty(carName) && !TextUtils.isEmpty(carId)) {
            Intent intent = new Intent(this, CarModelActivity.class);
            intent.putExtra("car_brand", carName);
            intent.putExtra("car_id", carId);
            startActivity(intent);
        } else {
            toast("请先选择汽车品牌");
        }
    }

    private void createAskPrice(String enquiryName, String enquiryPhone, String enquiryRemark) {
        // The loading dialog opens on subscribe and doFinally closes it after success, error or
        // disposal. RxLife.toMain delivers results on the main thread and ties the request to this
        // activity's lifecycle.
        RxHttp.postJson("/api/Business/AskPrice/CreateAskPrice")
                .add("f_AreaId", areaId)
                .add("f_CarBrandId", carId)
                .add("f_CarModelId", modelId)
                .add("f_CustomerName", enquiryName)
                .add("f_Mobile", enquiryPhone)
                .add("f_Remark", enquiryRemark)
                .add("f_CreatorUserId", userId)
                .asClass(CommonBean.class)
                .doOnSubscribe(disposable -> showDialog("提交中..."))
                .doFinally(() -> hideDialog())
                .to(RxLife.toMain(this))
                .subscribe(bean -> {
                    // Only result 1 leaves the form; any other result toasts the server's desc and
                    // keeps the entered data so the user can retry.
                    if (bean.getResult() == 1) {
                        toast(bean.getDesc());
                        startActivity(AskPriceRecordActivity.class);
                        finish();
                    } else {
                        toast(bean.getDesc());
                    }
                }, throwable -> {
                    // Network and parsing failures show the exception message.
                    toast(throwable.getMessage());
                });
    }

    /**
     * Being sticky, an event posted before this subscriber registers is still delivered once it
     * does.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageEvent event) {
        // 20: 选择的地区信息
        if (event.getCode() == 20) {
            // The payload is cast without a check, so every code-20 event must carry an
            // AreaBean.ChildrenBean. Both the label and the fields used by commit are updated.
            AreaBean.ChildrenBean childBean = (AreaBean.ChildrenBean) event.getData();
            sbEnquiryArea.setLeftText(childBean.getF_FullName());
            areaName = childBean.getF_FullName();
            areaId = childBean.getF_Id();
        }
    }

    /**
     * These lifecycle overrides only add debug logging to the base behaviour.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("AskPriceCreateActivity---onResume");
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
