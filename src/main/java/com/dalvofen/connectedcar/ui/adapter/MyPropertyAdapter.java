/*
 * Binds balance change rows: the signed amount as a decimal with two places, plus the change time
 * and the memo.
 */
package com.dalvofen.connectedcar.ui.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.NumberUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.http.bean.MyPropertyBean;

public class MyPropertyAdapter extends BaseQuickAdapter<MyPropertyBean.MoneyChangeLogListBean, BaseViewHolder> {


    public MyPropertyAdapter() {
        super(R.layout.item_my_property);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MyPropertyBean.MoneyChangeLogListBean bean) {
        // Divides by 100.0 and keeps two decimals. A change of 1234 becomes 12.34 and is shown as
        // +12.34. A change of -500 becomes -5.00 and keeps its own minus sign. A change of 0 shows
        // as 0.00 with no sign.
        String money = NumberUtils.format(bean.getF_ChangeMoney() / 100.0, 2);
        helper.setText(R.id.tv_money, bean.getF_ChangeMoney() > 0 ? "+" + money : money);
        helper.setText(R.id.tv_time, bean.getF_ChangeTime());
        helper.setText(R.id.tv_content, bean.getF_Memo());
    }

}
