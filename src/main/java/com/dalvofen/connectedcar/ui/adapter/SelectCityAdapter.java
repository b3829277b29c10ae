/*
 * Binds each city entry of the area data to one row of the city list, showing its full name in the
 * row's text view.
 */
package com.dalvofen.connectedcar.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.http.bean.AreaBean;

/**
 * 选择城市适配器
 */
public class SelectCityAdapter extends BaseQuickAdapter<AreaBean.ChildrenBean, BaseViewHolder> {
    public SelectCityAdapter() {
        super(R.layout.item_select_city);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AreaBean.ChildrenBean item) {
        // Only the full name is bound; city rows carry no selection styling.
        holder.setText(R.id.tv_select_city, item.getF_FullName());
    }

}
