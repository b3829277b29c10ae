/*
 * Grid cell adapter for the hot-brand header in the brand list. Each cell shows a brand name and
 * its logo, loaded with Glide and disk-cached in both original and resized form. Item clicks are
 * handled by the listener that the brand list sets on this adapter.
 */
package com.dalvofen.connectedcar.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.http.bean.CarBrandBean;
import com.dalvofen.connectedcar.http.glide.GlideApp;

public class CarBrandHeadAdapter extends BaseQuickAdapter<CarBrandBean, BaseViewHolder> {

     public CarBrandHeadAdapter() {
        super(R.layout.item_image_text);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CarBrandBean item) {
        helper.setText(R.id.tv_car_name,item.getF_BrandName());
        GlideApp.with(mContext).load(item.getF_logo())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) helper.getView(R.id.iv_car_icon));
    }
}
