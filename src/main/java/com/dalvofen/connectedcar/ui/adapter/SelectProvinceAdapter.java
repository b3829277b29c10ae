/*
 * Renders each province row of a list of area records, showing its full name and styling the row
 * by the item's select flag. Selected rows get a visible marker, a white background and bold
 * accent-colored text. Other rows get a hidden marker, a transparent background and normal dark
 * text.
 */
package com.dalvofen.connectedcar.ui.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.http.bean.AreaBean;

/**
 * 选择省份适配器
 */
public class SelectProvinceAdapter extends BaseQuickAdapter<AreaBean, BaseViewHolder> {

    public SelectProvinceAdapter() {
        super(R.layout.item_select_province);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AreaBean item) {
        // The name view is held in a local so its color and typeface can be changed in the
        // branches below.
        TextView tv_province = (TextView) holder.getView(R.id.tv_province);
        tv_province.setText(item.getF_FullName());
        holder.setText(R.id.tv_province, item.getF_FullName());
        LinearLayout ll_product = (LinearLayout) holder.getView(R.id.ll_product);
        TextView icon_select_province = (TextView) holder.getView(R.id.icon_select_province);
        if (item.isSelect()) {
            icon_select_province.setVisibility(View.VISIBLE);
            ll_product.setBackgroundColor(Color.WHITE);
            tv_province.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFC200));
            tv_province.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so the text stays in the same
            // place whether or not a row is selected.
            icon_select_province.setVisibility(View.INVISIBLE);
            ll_product.setBackgroundColor(Color.TRANSPARENT);
            tv_province.setTextColor(ContextCompat.getColor(mContext, R.color.color_222222));
            tv_province.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

}
