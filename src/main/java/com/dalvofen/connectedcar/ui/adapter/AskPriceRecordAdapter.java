/*
 * Fills each row of the ask-price record list with the brand, model, creation time and reply
 * status, and loads the brand logo with Glide. The status text also picks the status label's text
 * color and background. The status value is both displayed as-is and compared against the two
 * known status strings.
 */
package com.dalvofen.connectedcar.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.http.bean.AskPriceListBean;
import com.dalvofen.connectedcar.http.glide.GlideApp;

public class AskPriceRecordAdapter extends BaseQuickAdapter<AskPriceListBean, BaseViewHolder> {

     public AskPriceRecordAdapter() {
        super(R.layout.item_ask_price_record);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AskPriceListBean item) {
        holder.setText(R.id.tv_brand,item.getF_BrandName());
        holder.setText(R.id.tv_car_type,item.getF_ModelName());
        holder.setText(R.id.tv_date,item.getF_CreatorTime());
        // The raw status string is displayed as-is and also decides the styling below.
        holder.setText(R.id.tv_status,item.getIsReply());
        // DiskCacheStrategy.ALL keeps both the original and the resized logo on disk, so rows
        // scrolled back into view load from cache.
        GlideApp.with(mContext).load(item.getF_Logo())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) holder.getView(R.id.iv_logo));

        // Each known status sets both color and background, overwriting whatever a recycled row
        // had; a status other than these two gets no styling change here.
        switch (item.getIsReply()) {
            case "已回复":
                holder.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.color_222222));
                holder.setBackgroundRes(R.id.tv_status, R.drawable.shape_clue_status_bg3);
                break;

            case "未回复":
                holder.setBackgroundRes(R.id.tv_status, R.drawable.shape_clue_status_bg4);
                holder.setTextColor(R.id.tv_status,ContextCompat.getColor(mContext, R.color.color_666D7F));
                break;
        }
    }

}
