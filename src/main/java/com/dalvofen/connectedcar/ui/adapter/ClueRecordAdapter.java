/*
 * Binds lead record rows with customer name, creation time and a status label. The label's text
 * color and background drawable are chosen from the status string. Four status strings have their
 * own styling, and any other value falls back to the styling of the second case.
 */
package com.dalvofen.connectedcar.ui.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.http.bean.ClueRecordBean;

public class ClueRecordAdapter extends BaseQuickAdapter<ClueRecordBean, BaseViewHolder> {

    public ClueRecordAdapter() {
        super(R.layout.item_clue_record);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ClueRecordBean bean) {
        holder.setText(R.id.tv_name, bean.getF_CustomerName());
        holder.setText(R.id.tv_date, bean.getF_CreatorTime());
        TextView tvStatus = holder.getView(R.id.tv_status);
        tvStatus.setText(bean.getF_State());
        // Every branch sets both the text color and the background, because rows are recycled and
        // would otherwise keep the previous item's styling. A null state makes this String switch
        // throw NullPointerException.
        switch (bean.getF_State()) {
            case "继续跟进":
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFC200));
                tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_clue_status_bg1));
                break;
            case "无效客户":
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_666D7F));
                tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_clue_status_bg2));
                break;
            case "预约看车":
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_222222));
                tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_clue_status_bg3));
                break;
            case "购车成功":
                // Uses the same text color as the second case but its own background drawable,
                // bg4.
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_666D7F));
                tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_clue_status_bg4));
                break;
            default:
                // Any unmatched state gets exactly the styling of the second case.
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_666D7F));
                tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_clue_status_bg2));
                break;
        }
    }
}
