/*
 * Supplies the image pages of the car details banner. Each page is a full-size ImageView built in
 * code, and each String item is handed to Glide as the image source. updateData replaces the page
 * list in place and refreshes the banner.
 */
package com.dalvofen.connectedcar.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvofen.connectedcar.http.glide.GlideApp;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class CarDetailsBannerAdapter extends BannerAdapter<String, CarDetailsBannerAdapter.BannerViewHolder> {

    private Context mContext;

    public CarDetailsBannerAdapter(Context context, List<String> mDatas) {
        super(mDatas);
        this.mContext = context;
    }

    //更新数据
    public void updateData(List<String> data) {
        // The list is cleared before the copy, so data must be a different list object from the
        // adapter's own, or every page is lost.
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // MATCH_PARENT in both directions with CENTER_CROP makes the image fill the page and crops
        // whatever overflows.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, String data, int position, int size) {

        GlideApp.with(mContext)
                .load(data)
                .into(holder.imageView);

    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
