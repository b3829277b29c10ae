/*
 * Binds car model rows: name and price text, a car photo with rounded corners loaded through
 * Glide, and an enquiry button whose taps go to the adapter's child-click listener.
 */
package com.dalvofen.connectedcar.ui.adapter;

import android.util.TypedValue;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.http.bean.CarModelBean;
import com.dalvofen.connectedcar.http.glide.GlideApp;

public class CarModelAdapter extends BaseQuickAdapter<CarModelBean, BaseViewHolder> {

    public CarModelAdapter() {
        super(R.layout.item_car_model);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CarModelBean bean) {
        helper.setText(R.id.tv_name, bean.getF_ModelName());
        helper.setText(R.id.tv_price, bean.getF_Price());

        ImageView carImg = helper.getView(R.id.iv_car_img);

        // Converts 8dp to pixels for the current screen density; at density 3.0 this gives 24, and
        // the int cast drops any fraction.
        final int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, mContext.getResources().getDisplayMetrics());

        GlideApp.with(mContext)
                .load(bean.getF_CarImg())
                .transform(new RoundedCorners(radius))// 设置圆角半径
                .diskCacheStrategy(DiskCacheStrategy.ALL) // 启用磁盘缓存
                .into(carImg);

        // Registers tv_enquiry so that its taps reach the item child click listener instead of the
        // row click listener.
        helper.addOnClickListener(R.id.tv_enquiry);//点击询价
    }
}
