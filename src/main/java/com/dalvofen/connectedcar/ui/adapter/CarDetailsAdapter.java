/*
 * Binds each row of the car details list to item_car_details, filling the store, address and price
 * views with the same fixed text literals for every row; the String item passed in is never read.
 */
package com.dalvofen.connectedcar.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvofen.connectedcar.R;

public class CarDetailsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CarDetailsAdapter() {
        super(R.layout.item_car_details);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String bean) {
        helper.getView(R.id.cb_select);
        helper.setText(R.id.tv_store, "示例门店");
        helper.setText(R.id.tv_address, "示例市示例区示例路1号");
        helper.setText(R.id.tv_price, "100万");
    }
}
