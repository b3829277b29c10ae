/*
 * Lists bank cards in a RecyclerView with an add-card footer. initView sets up the adapter and
 * attaches the footer, whose add button is routed to onClick to open the add screen. It also
 * listens for child clicks on each row's delete button, which only shows a toast. initData loads
 * the strings "0", "1" and "2" as the list content.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.aop.SingleClick;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.ui.adapter.BankCardManagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BankCardManagerActivity extends MyActivity {
    @BindView(R.id.bank_card_manager_recycler_view)
    RecyclerView mRecyclerView;
    private BankCardManagerAdapter managerAdapter;
    TextView tvAddBankCard;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_card_manager;
    }

    @Override
    protected void initView() {
        managerAdapter = new BankCardManagerAdapter();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(managerAdapter);

        // Inflated with no parent, so the root layout params from the XML are not applied; it is
        // then added to the adapter as a footer below the rows.
        View footView = LayoutInflater.from(this).inflate(R.layout.foot_bank_card_manager, null);
        managerAdapter.addFooterView(footView);
        tvAddBankCard = footView.findViewById(R.id.tv_add_bank_card);
        // The activity is the listener, so a tap on this button reaches onClick below.
        tvAddBankCard.setOnClickListener(this);

        //点击事件
        managerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    // Only the delete button is handled here, and it just shows a toast without
                    // changing the list.
                    case R.id.btnDelete:
                        //删除银行卡
                        ToastUtils.showShort("点击了删除");
                        break;
                }
            }
        });

    }

    @Override
    protected void initData() {
        //TODO 模拟添加银行卡
        List<String> bankCardList = new ArrayList<>();
        // Each entry is the string form of its index.
        for(int i = 0; i < 3; i++){
            bankCardList.add(""+i);
        }
        managerAdapter.setNewData(bankCardList);

    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Matched by view id; the add button from the footer opens BankCardAddActivity.
            case R.id.tv_add_bank_card:
                //添加银行卡
                startActivity(BankCardAddActivity.class);
                break;

        }
    }
}
