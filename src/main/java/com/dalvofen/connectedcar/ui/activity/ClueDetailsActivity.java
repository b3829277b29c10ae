/*
 * Shows one existing clue read-only: the id from the "id" intent extra is fetched from the clue
 * form endpoint, and the returned bean fills the area, name, phone, budget, loan switch and remark
 * views plus a list of return visits.
 */
package com.dalvofen.connectedcar.ui.activity;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.http.bean.ClueDetailsBean;
import com.dalvofen.connectedcar.ui.adapter.ClueTailAdapter;
import com.dalvofen.widget.view.SwitchButton;
import com.rxjava.rxlife.RxLife;

import rxhttp.RxHttp;

/**
 * 线索详情
 * */
public class ClueDetailsActivity extends MyActivity {

    @BindView(R.id.tv_area)
    AppCompatTextView tvArea;
    @BindView(R.id.tv_name)
    AppCompatTextView tvName;
    @BindView(R.id.tv_phone)
    AppCompatTextView tvPhone;
    @BindView(R.id.tv_money)
    AppCompatTextView tvMoney;
    @BindView(R.id.et_remark)
    AppCompatEditText etRemark;
    @BindView(R.id.thread_detaisl_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.sb_is_loan)
    SwitchButton sbIsLoan;

    /**
     * Id of the clue to display, read from the "id" intent extra.
     */
    private String clueId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clue_details;
    }

    @Override
    protected void initView() {
        // The request starts as soon as the views exist; RxLife delivers the result on the main
        // thread and ties it to this activity's lifecycle.
        clueId = getIntent().getStringExtra("id");
        RxHttp.get("/api/Business/Clue/GetClueForm")
                .add("userId",getUserModel().getUserId())
                .add("keyValue",clueId)
                .asClass(ClueDetailsBean.class)
                .to(RxLife.toMain(this))
                .subscribe(bean ->{
                    initViewData(bean);
                },throwable -> {
                    toast(throwable.getMessage());
                });
    }

    @Override
    protected void initData() {

    }

    private void initViewData(ClueDetailsBean bean) {

        tvArea.setText(bean.getF_FullName());
        tvName.setText(bean.getF_CustomerName());
        tvPhone.setText(bean.getF_Mobile());
        // Rebuilds the creation screen's label: a minimum of 500000 or more shows the top range, a
        // maximum of 50000 or less the bottom range, otherwise both bounds are divided by 10000,
        // so 80000 becomes 8 in 万 units.
        if (bean.getF_MinMoney() >= 500000) {
            tvMoney.setText("50万以上");
        } else {
            if (bean.getF_MaxMoney() <= 50000) {
                tvMoney.setText("5万以下");
            } else {
                tvMoney.setText((bean.getF_MinMoney()/10000) + "-" + (bean.getF_MaxMoney()/10000) + "万");
            }
        }

        sbIsLoan.setChecked(bean.isF_IsLoan());
        etRemark.setText(bean.getF_Remark());
        // The remark is shown for reading only.
        etRemark.setEnabled(false);

        // 尾部adapter
        ClueTailAdapter tailAdapter = new ClueTailAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(tailAdapter);
        // With no visits, a single placeholder item with state "暂无数据" is added so the list shows a
        // row instead of nothing.
        if(bean.getClueReturnVisitList().size() > 0){
            tailAdapter.setNewData(bean.getClueReturnVisitList());
        }else{
            ClueDetailsBean.ClueReturnVisitListBean visitListBean = new ClueDetailsBean.ClueReturnVisitListBean();
            visitListBean.setF_State("暂无数据");
            tailAdapter.addData(visitListBean);
        }
    }
}
