/*
 * Shows the user's balance, lifetime totals and one month's income in a list header, with that
 * month's money-change records as the rows below it. initView builds the header and the adapter.
 * initData labels the current month and loads it. Picking another month in the date dialog
 * relabels the header and reloads through the same getMyAssets request, which writes into the
 * header fields found in initHeadView.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.NumberUtils;
import com.dalvofen.base.BaseDialog;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.http.bean.MyPropertyBean;
import com.dalvofen.connectedcar.ui.adapter.MyPropertyAdapter;
import com.dalvofen.connectedcar.ui.dialog.DateDialog;
import com.rxjava.rxlife.RxLife;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import rxhttp.RxHttp;

public class MyPropertyActivity extends MyActivity {

    @BindView(R.id.my_property_recycler_view)
    RecyclerView mRecyclerView;
    /**
     * These views live in the adapter's header layout, not in the activity layout, so they are
     * looked up by hand in initHeadView rather than bound.
     */
    private AppCompatTextView tvMoney, tvTotalIncomeMoney,
            tvTotalWithdrawMoney, tvMonth, tvIncome, tvExpenditure;
    private AppCompatButton btnWithdraw;
    private CardView cvMonth;
    private MyPropertyAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_property;
    }

    @Override
    protected void initView() {
        mAdapter = new MyPropertyAdapter();
        // initHeadView assigns the header fields that initData and getMyAssets later write into,
        // so it has to run before them.
        mAdapter.addHeaderView(initHeadView());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // The current time is formatted twice. "MM" gives the two-digit label, for example 03 for
        // March. "yyyyMM" gives the six-digit request value, the year followed by 03.
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        String month = sdf.format(new Date());
        tvMonth.setText(String.format("%s月", month));
        sdf = new SimpleDateFormat("yyyyMM");
        String yearMonth = sdf.format(new Date());
        getMyAssets(yearMonth);
    }

    private View initHeadView() {
        View headView = LayoutInflater.from(this).inflate(R.layout.head_my_property, null);
        tvMoney = headView.findViewById(R.id.tv_money);
        btnWithdraw = headView.findViewById(R.id.btn_withdraw);
        tvTotalIncomeMoney = headView.findViewById(R.id.tv_total_income_money);
        tvTotalWithdrawMoney = headView.findViewById(R.id.tv_total_withdraw_money);
        tvMonth = headView.findViewById(R.id.tv_month);
        cvMonth = headView.findViewById(R.id.cv_month);
        tvIncome = headView.findViewById(R.id.tv_income);

        // Tapping the month card is the only way to load a different month.
        cvMonth.setOnClickListener(v -> {
            showSelectDatePopup();
        });
        return headView;
    }

    private void showSelectDatePopup() {
        DateDialog.Builder dialog = new DateDialog.Builder(this)
                .setTitle(getString(R.string.date_title))
                // 确定按钮文本
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setIgnoreDay()
                .setListener(new DateDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, int year, int month, int day) {
                        // The label leaves out the year when the picked year is the current one.
                        // In both forms the month is padded to two digits, so month 3 shows as 03.
                        int cYear = Calendar.getInstance().get(Calendar.YEAR);
                        if (year != cYear) {
                            if (month < 10) {
                                tvMonth.setText(year + getString(R.string.common_year) + "0" + month + getString(R.string.common_month));
                            } else {
                                tvMonth.setText(year + getString(R.string.common_year) + month + getString(R.string.common_month));
                            }
                        } else {
                            if (month < 10) {
                                tvMonth.setText("0" + month + getString(R.string.common_month));
                            } else {
                                tvMonth.setText(month + getString(R.string.common_month));
                            }
                        }
                        String mouth;
                        // Builds the same yyyyMM shape that initData sends. Month 3 becomes the
                        // year followed by "03", and month 11 becomes the year followed by "11".
                        if (month < 10) {
                            mouth = year + "0" + month;
                        } else {
                            mouth = year + "" + month;
                        }
                        getMyAssets(mouth);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                });
        dialog.show();
    }

    private void getMyAssets(String month) {
        // One request for page 1 with page size 1000 loads up to 1000 records for the month. No
        // further pages are requested.
        RxHttp.get("/api/Business/User/GetMyAssets")
                .add("F_Id", getUserModel().getUserId())
                .add("time", month)
                .add("pageIndex", "1")
                .add("pageSize", "1000")
                .asClass(MyPropertyBean.class)
                .to(RxLife.toMain(this))
                .subscribe(myPropertyBean -> {
                    // Server amounts are divided by 100 and formatted with two decimals, so 12345
                    // is shown as 123.45.
                    tvMoney.setText(NumberUtils.format(myPropertyBean.getF_Money() / 100.0, 2));
                    tvTotalIncomeMoney.setText("累计收入" + NumberUtils.format(myPropertyBean.getF_AllMoney() / 100.0, 2) + "元");
                    tvTotalWithdrawMoney.setText("累计提现" + NumberUtils.format(myPropertyBean.getF_AllGetMoney() / 100.0, 2) + "元");
                    tvIncome.setText("收入" + " ¥ " + NumberUtils.format(myPropertyBean.getIncome() / 100.0, 2) + "元");
                    // An empty record list shows a toast and sets the adapter to null. This way,
                    // rows from the previously selected month do not stay on screen.
                    if (myPropertyBean.getMoneyChangeLogList().size() > 0){
                        mAdapter.setNewData(myPropertyBean.getMoneyChangeLogList());
                    }else {
                        toast("暂无记录");
                        mAdapter.setNewData(null);
                    }
                }, throwable -> {
                    toast(throwable.getMessage());
                });
    }
}
