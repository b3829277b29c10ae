/*
 * Binds one shop quote into a list row: the shop name, the retail price range, the sale price and
 * its description, and a booking button. The booking button's state depends on whether the quote
 * already has a confirm time. Taps on the button go to the child-click listener that the host sets
 * on this adapter.
 */
package com.dalvofen.connectedcar.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.http.bean.AskPriceDetailsBean;

public class AskPriceDetailsAdapter extends BaseQuickAdapter<AskPriceDetailsBean.AppointmentListBean, BaseViewHolder> {

     public AskPriceDetailsAdapter() {
        super(R.layout.item_ask_price_details);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AskPriceDetailsBean.AppointmentListBean item) {
        helper.setText(R.id.tv_store_name,item.getF_ShopName());
        // Price range text, e.g. min 10 and max 12 give "10-12元".
        helper.setText(R.id.tv_retail_price,item.getF_MinPrice()+"-"+item.getF_MaxPrice()+"元");
        helper.setText(R.id.tv_sell_price,item.getF_DisCountPrice());
        helper.setText(R.id.tv_sell_describe,item.getF_DisCountRemark());
        AppCompatButton button = helper.getView(R.id.bt_subscribe);
        // Both branches set enabled and the text, so a recycled row never keeps the state of the
        // quote it showed before.
        if (TextUtils.isEmpty(item.getF_ConfirmTime())){
            button.setEnabled(true);
            button.setText("预约到店");
        }else {
            button.setEnabled(false);
            button.setText("已预约");
        }
        // The button is registered for child clicks so the host can tell a booking tap apart from
        // a tap on the row itself.
        helper.addOnClickListener(R.id.bt_subscribe);
    }

}
