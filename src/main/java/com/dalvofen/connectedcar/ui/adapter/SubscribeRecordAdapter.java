/*
 * Fills each subscription-record row with the shop name, the shop address and a progress label
 * chosen from the record's numeric state. It also sets the location and phone button labels and
 * registers both buttons for the adapter's child-click handling.
 */
package com.dalvofen.connectedcar.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.http.bean.SubscribeRecordBean;

/**
 * 订阅记录适配器
 */
public class SubscribeRecordAdapter extends BaseQuickAdapter<SubscribeRecordBean, BaseViewHolder> {
    public SubscribeRecordAdapter() {
        super(R.layout.item_subscribe_record);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SubscribeRecordBean item) {
        holder.setText(R.id.tv_title, item.getF_ShopName());
        holder.setText(R.id.tv_address, item.getF_ShopAddress());
        // State -1 shows purchase failed, 0 shows a viewing appointment and 1 shows purchase
        // success; any other value sets no progress text.
        if (item.getF_State() == -1) {
            holder.setText(R.id.tv_progress, "购车失败");
        } else if (item.getF_State() == 0) {
            holder.setText(R.id.tv_progress, "预约看车");
        } else if (item.getF_State() == 1) {
            holder.setText(R.id.tv_progress, "购车成功");
        }
        holder.setText(R.id.tv_navigation, "查看位置");
        holder.setText(R.id.tv_call_phone, "电话咨询");
        // Passing false hides the phone button, so of the two buttons only the location one is
        // shown.
        holder.setGone(R.id.tv_call_phone, false);
        holder.addOnClickListener(R.id.tv_call_phone, R.id.tv_navigation);
    }

}
