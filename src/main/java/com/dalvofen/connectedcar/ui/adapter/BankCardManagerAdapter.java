/*
 * Row adapter for a bank card list whose items are strings; binding only registers the delete
 * button for child-click callbacks and does not use the item value.
 */
package com.dalvofen.connectedcar.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvofen.connectedcar.R;

public class BankCardManagerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

     public BankCardManagerAdapter() {
        super(R.layout.item_bank_card_manager);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        helper.addOnClickListener(R.id.btnDelete);
    }
}
