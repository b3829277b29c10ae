/*
 * Shows one price-enquiry record, fetched by the "id" intent extra, together with its list of
 * 4S-store appointments, each row having a booking button. initView attaches the adapter and
 * initData starts the fetch and installs the button handler. The fetch stores the record state in
 * mState. Before calling updateConfirmTime for the clicked row, the handler checks mState and the
 * state of every listed appointment.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.http.bean.AskPriceDetailsBean;
import com.dalvofen.connectedcar.http.bean.CommonBean;
import com.dalvofen.connectedcar.ui.adapter.AskPriceDetailsAdapter;
import com.rxjava.rxlife.RxLife;

import rxhttp.RxHttp;

/**
 * 说明：问价详情
 */
public class AskPriceDetailsActivity extends MyActivity {
    @BindView(R.id.tv_enquiry_area)
    AppCompatTextView tvEnquiryArea;
    @BindView(R.id.tv_contacts)
    AppCompatTextView tvContacts;
    @BindView(R.id.tv_phone)
    AppCompatTextView tvPhone;
    @BindView(R.id.enquiry_details_tv_car_brand)
    AppCompatTextView tvCarBrand;
    @BindView(R.id.enquiry_details_tv_car_model)
    AppCompatTextView tvCarModel;
    @BindView(R.id.tv_hint)
    AppCompatTextView tvHint;
    @BindView(R.id.enquiry_details_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_remark)
    AppCompatEditText etRemark;

    /**
     * 问价记录的状态
     */
    private String mState;
    /**
     * 预约记录列表数据
     */
    private AskPriceDetailsAdapter mEnquiryDetailsAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask_price_details;
    }


    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // initData installs the click listener on this adapter, so it must exist before initData
        // runs.
        mEnquiryDetailsAdapter = new AskPriceDetailsAdapter();
        mRecyclerView.setAdapter(mEnquiryDetailsAdapter);
    }

    @Override
    protected void initData() {
        // 获取传递的数据
        getAskPriceForm(getIntent().getStringExtra("id"));

        mEnquiryDetailsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.bt_subscribe:
                    // A record state of "-1" blocks booking. Otherwise the loop scans all rows,
                    // and any appointment with state "1" blocks it. For example, with three rows
                    // where the second is "1", the toast shows and no request is sent.
                    if ("-1".equals(mState)) {
                        toast("此记录已战败，无法继续预约4S店");
                    } else {
                        int itemCount = adapter.getItemCount();
                        for (int i = 0; i < itemCount; i++) {
                            AskPriceDetailsBean.AppointmentListBean item = mEnquiryDetailsAdapter.getItem(i);
                            if (item.getF_State().equals("1")) {
                                toast("此记录已购车成功，无法继续预约4S店");
                                return;
                            }
                        }
                        // The clicked button is passed along, so only that row's button changes on
                        // success.
                        updateConfirmTime((AppCompatButton) view, mEnquiryDetailsAdapter.getItem(position).getF_Id());
                    }
                    break;
            }

        });
    }

    /**
     * 询价详情
     */
    private void getAskPriceForm(String mEnquiryId) {

        RxHttp.get("/api/Business/AskPrice/GetAskPriceForm")
                .add("keyValue", mEnquiryId)
                .asClass(AskPriceDetailsBean.class)
                .to(RxLife.toMain(this))
                .subscribe(bean -> {
                    if (bean.getResult() == 1) {
                        mState = bean.getF_State();
                        tvEnquiryArea.setText(bean.getF_FullName());
                        tvContacts.setText(bean.getF_CustomerName());
                        tvPhone.setText(bean.getF_Mobile());
                        tvCarBrand.setText(bean.getF_BrandName());
                        tvCarModel.setText(bean.getF_ModelName());
                        etRemark.setText(bean.getF_Remark());
                        // The remark is shown read-only.
                        etRemark.setEnabled(false);
                        // An empty list hides the RecyclerView and shows tvHint. setNewData(null)
                        // clears any rows loaded earlier.
                        if (bean.getAppointmentList().size() > 0) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            tvHint.setVisibility(View.GONE);
                            mEnquiryDetailsAdapter.setNewData(bean.getAppointmentList());
                        } else {
                            mRecyclerView.setVisibility(View.GONE);
                            tvHint.setVisibility(View.VISIBLE);
                            mEnquiryDetailsAdapter.setNewData(null);
                        }

                    } else {
                        toast(bean.getDesc());
                    }
                }, throwable -> {
                    toast(throwable.getMessage());
                });
    }

    /**
     * 4S店预约
     */
    private void updateConfirmTime(AppCompatButton appCompatButton, String f_id) {
        // The appointment id is formatted into the keyValue query parameter; the form itself has
        // no fields.
        RxHttp.postForm("/api/Business/Appointment/UpdateConfirmTime?keyValue=%s", f_id)
                .asClass(CommonBean.class)
                .to(RxLife.toMain(this))
                .subscribe(bean -> {
                    // Result 1 disables and relabels the button, and 1000 toasts the server's
                    // desc. Any other result gives no feedback.
                    if (bean.getResult() == 1) {
                        toast("预约成功");
                        appCompatButton.setEnabled(false);
                        appCompatButton.setText("已预约");
                    } else if (bean.getResult() == 1000) {
                        toast(bean.getDesc());
                    }
                }, throwable -> {
                    // Request failures show the exception message, and the button stays enabled.
                    toast(throwable.getMessage());
                });
    }
}
