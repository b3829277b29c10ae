/*
 * Collects a new sales clue (customer name, phone, area, budget range, loan flag and remark) and
 * posts it to the create-clue endpoint. The area starts from the logged-in user's model and is
 * replaced when a sticky EventBus event with code 23 arrives from SelectAreaActivity. Budget
 * labels are parsed into menu entries, and the menu dialog copies the chosen entry's bounds into
 * minValue and maxValue. Submitting checks that a budget was picked and that the phone passes
 * validation, then sends everything with the user's token.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.dalvofen.base.BaseDialog;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.helper.InputTextHelper;
import com.dalvofen.connectedcar.http.bean.AreaBean;
import com.dalvofen.connectedcar.http.bean.CommonBean;
import com.dalvofen.connectedcar.http.bean.PullMenuBean;
import com.dalvofen.connectedcar.model.MessageEvent;
import com.dalvofen.connectedcar.model.UserModel;
import com.dalvofen.connectedcar.ui.dialog.MenuDialog;
import com.dalvofen.connectedcar.utils.AppUtils;
import com.dalvofen.widget.layout.SettingBar;
import com.dalvofen.widget.view.ClearEditText;
import com.dalvofen.widget.view.SwitchButton;
import com.rxjava.rxlife.RxLife;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

/**
 * 创建线索
 * */
public class ClueCreateActivity extends MyActivity {

    @BindView(R.id.sb_select_area)
    SettingBar sbSelectArea;
    @BindView(R.id.sb_price)
    SettingBar sbPrice;
    @BindView(R.id.btn_commit)
    AppCompatButton btnCommit;
    @BindView(R.id.et_name)
    ClearEditText etName;
    @BindView(R.id.et_phone)
    ClearEditText etPhone;
    @BindView(R.id.et_describe)
    AppCompatEditText etDescribe;
    @BindView(R.id.sb_is_loan)
    SwitchButton sbIsLoan;

    /**
     * Sent as f_AreaId; set from the user model in initData and overwritten by onGetMessage when
     * another area is chosen.
     */
    private String areaId;
    private String areaName;

    // 价格显示
    private final String[] priceArray = {
            "5万以下",
            "5-8万",
            "8-15万",
            "15-20万",
            "20-30万",
            "30-50万",
            "50万以上"
    };

    // 最大值
    private String maxValue = "0";

    // 最小值
    private String minValue = "0";

    /**
     * Built by initPrice with one entry per priceArray label in the same order, so a dialog
     * position indexes both.
     */
    private ArrayList<PullMenuBean> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clue_create;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        UserModel userModel = getUserModel();
        areaId = userModel.getAreaId();
        areaName = userModel.getAreaName();
        sbSelectArea.setLeftText(areaName);
        // Ties the commit button to the name and phone fields; the listener counts the form as
        // filled only while both hold text.
        InputTextHelper.with(this)
                .addView(etName)
                .addView(etPhone)
                .setMain(btnCommit)
                .setAlpha(true)
                .setListener(helper-> !TextUtils.isEmpty(etName.getText()) && !TextUtils.isEmpty(etPhone.getText()))
                .build();
        initPrice();
    }

    /**
     * Cuts the number before 万 and appends "0000" to turn 万 units into full amounts. The first
     * label gets only an upper bound and the last only a lower bound, e.g. "5万以下" gives max
     * "50000" and "50万以上" gives min "500000".
     */
    private void initPrice() {
        // Clearing first keeps a repeat call from appending duplicate entries.
        list.clear();
        for(int i = 0; i < priceArray.length; i++){

            PullMenuBean bean = new PullMenuBean();
            bean.setTitle(priceArray[i]);

            if(i == 0){
                // 第一个
                bean.setMaxValue(priceArray[i].substring(0,priceArray[i].indexOf("万")) + "0000");
            }else if(i == priceArray.length - 1){
                // 最后一个
                bean.setMinValue(priceArray[i].substring(0,priceArray[i].indexOf("万")) + "0000");
            }else{

                // Middle labels have the form "a-b万": for "8-15万" min is the text before '-', "8",
                // and max is the text between '-' and the next 万, "15", stored as "80000" and
                // "150000".
                String min = priceArray[i].substring(0,priceArray[i].indexOf("-"));
                String max = priceArray[i].substring(priceArray[i].indexOf("-")+1,priceArray[i].indexOf("万",priceArray[i].indexOf("-")+1));

                bean.setMinValue(min + "0000");
                bean.setMaxValue(max + "0000");

            }

            list.add(bean);
        }
    }

    @OnClick({R.id.sb_select_area, R.id.sb_price, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sb_select_area:
                Intent intent = new Intent(ClueCreateActivity.this, SelectAreaActivity.class);
                intent.putExtra("status",SelectAreaActivity.clueCreateJumpActivityStatus);
                startActivity(intent);
                break;
            case R.id.sb_price:
                // initData normally fills the list already; this refills it if it is empty before
                // the dialog opens.
                if(list.isEmpty()){
                    initPrice();
                }
                showMenuDialog();
                break;
            case R.id.btn_commit:

                // Both values still at their initial "0" means no budget range has been chosen
                // from the menu yet.
                if("0".equals(maxValue) && "0".equals(minValue)){
                    toast("请先选择购车预算");
                    return;
                }

                // A non-empty regex saved in MMKV under "phone_regex" replaces the default exact
                // mobile-number check.
                String phoneRegex = MMKV.defaultMMKV().decodeString("phone_regex");

                if(!TextUtils.isEmpty(phoneRegex)){

                    // 自定义正则
                    if(!AppUtils.isMatch(phoneRegex,etPhone.getText().toString())){
                        toast(R.string.common_phone_input_error);
                        return;
                    }

                }else{
                    // 普通正则
                    if (!RegexUtils.isMobileExact(etPhone.getText().toString())) {
                        // 验证手机号码是否正确
                        toast(R.string.common_phone_input_error);
                        return;
                    }
                }

                String name = etName.getText().toString();
                String phone = etPhone.getText().toString();
                boolean isLoan = sbIsLoan.isChecked();
                String remark = etDescribe.getText().toString();

                // Creator id and Authorization token both come from the current user model;
                // f_State is always sent as "0".
                String userId = getUserModel().getUserId();
                // 创建线索
                RxHttp.postJson("/api/Business/Clue/CreateClue")
                        .add("f_AreaId",areaId)
                        .add("f_CustomerName",name)
                        .add("f_Mobile",phone)
                        .add("f_IsLoan",isLoan)
                        .add("f_Remark",remark)
                        .add("f_CreatorUserId",userId)
                        .add("f_State","0")
                        .add("f_MinMoney",minValue)
                        .add("f_MaxMoney",maxValue)
                        .addHeader("Authorization", getUserModel().getToken())
                        .addHeader("Content-Type", "application/json")
                        .setAssemblyEnabled(false)
                        .asClass(CommonBean.class)
                        .doOnSubscribe(disposable -> showDialog("提交中..."))
                        .doFinally(() -> hideDialog())
                        .to(RxLife.toMain(this))
                        .subscribe(commonBean -> {
                            // Result 1 shows the message and closes the screen; 1000 shows the
                            // message and keeps the form open for correction; any other code shows
                            // nothing.
                            if(commonBean.getResult() == 1){
                                toast(commonBean.getDesc());
                                finish();
                            }else if(commonBean.getResult() == 1000){
                                toast(commonBean.getDesc());
                            }
                        },throwable ->{
                            toast(throwable.getMessage());
                        });

                break;
            default:
        }
    }

    /**
     * A selection updates the displayed label and copies the bounds of the entry at that position
     * in list into minValue and maxValue for the commit request.
     */
    private void showMenuDialog() {
        new MenuDialog.Builder(this)
                .setList(list)
                .setListener(new MenuDialog.OnListener<PullMenuBean>() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, PullMenuBean entity) {
                        sbPrice.setLeftText(entity.getTitle());
                        maxValue = list.get(position).getMaxValue();
                        minValue = list.get(position).getMinValue();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                }).show();
    }

    /**
     * Being sticky, the subscription also receives an area result posted while this screen was not
     * receiving; code 23 marks an area choice whose data is an AreaBean.ChildrenBean.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageEvent event) {
        // 23: 选择区域结果
        if(event.getCode() == 23){
            AreaBean.ChildrenBean bean = (AreaBean.ChildrenBean) event.getData();
            sbSelectArea.setLeftText(bean.getF_FullName());
            areaId = bean.getF_Id();
            areaName = bean.getF_FullName();
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // onGetMessage depends on this returning true to receive area results.
        return true;
    }
}
