/*
 * Binds each cell of the hot-brand grid that HomepageAdapter builds, showing the brand name and
 * loading the brand's logo URL into the icon through Glide.
 */
package com.dalvofen.connectedcar.ui.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.http.bean.CarBrandBean;
import com.dalvofen.connectedcar.http.glide.GlideApp;

public class HotCarAdapter extends BaseQuickAdapter<CarBrandBean, BaseViewHolder> {

    public HotCarAdapter() {
        super(R.layout.item_image_text);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CarBrandBean bean) {

        helper.setText(R.id.tv_car_name, bean.getF_BrandName());
        // The generic getView result is cast to AppCompatImageView, so iv_car_icon must be
        // declared as that type or a subclass of it.
        AppCompatImageView carIcon = helper.getView(R.id.iv_car_icon);
        GlideApp.with(mContext)
                .load(bean.getF_logo())
                .into(carIcon);

    }
}
