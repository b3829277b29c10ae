/*
 * Supplies homepage banner pages from RotatePicturesBean items. Each page inflates
 * item_banner_image, gets rounded corners on Lollipop and above, and loads the item's picture URL
 * through Glide, with a loading placeholder and a default banner on error. updateData replaces the
 * page list in place.
 */
package com.dalvofen.connectedcar.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.http.bean.RotatePicturesBean;
import com.dalvofen.connectedcar.http.glide.GlideApp;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class HomepageBannerAdapter extends BannerAdapter<RotatePicturesBean, HomepageBannerAdapter.BannerViewHolder> {

    private Context mContext;

    public HomepageBannerAdapter(Context context, List<RotatePicturesBean> mDatas) {
        super(mDatas);
        this.mContext = context;
    }

    //更新数据
    public void updateData(List<RotatePicturesBean> data) {
        // The list is cleared before the copy, so data must not be the adapter's own list object,
        // or every page is lost.
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = (ImageView) BannerUtils.getView(parent, R.layout.item_banner_image);
        // setBannerRound with 20 is applied only from API 21 up; older devices skip the rounding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BannerUtils.setBannerRound(imageView, 20);
        }
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, RotatePicturesBean data, int position, int size) {
        // A null or empty URL skips the network request and loads the bundled default banner
        // drawable directly, with the same placeholder and error images.
        if (!TextUtils.isEmpty(data.getF_PicUrl())) {
            // Glide is scoped to the item view here rather than to the stored context.
            GlideApp.with(holder.itemView)
                    .load(data.getF_PicUrl())
                    .placeholder(R.drawable.image_loading)
                    .error(R.drawable.icon_default_banner)
                    .into(holder.imageView);
        } else {
            GlideApp.with(holder.itemView)
                    .load(R.drawable.icon_default_banner)
                    .placeholder(R.drawable.image_loading)
                    .error(R.drawable.icon_default_banner)
                    .into(holder.imageView);
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

}
