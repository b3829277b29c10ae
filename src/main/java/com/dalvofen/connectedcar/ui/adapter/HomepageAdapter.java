/*
 * Drives the homepage brand list with two kinds of row. Position 0 is a hot-brand block holding a
 * five-column grid of every brand flagged hot. Every later position is a single brand grouped
 * under letter headers. The view type from getItemViewType decides which layout onCreateViewHolder
 * inflates, which views the holder looks up, and which branch onBindView runs. Tapping a hot brand
 * opens CarModelActivity with that brand's id and name.
 */
package com.dalvofen.connectedcar.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyAdapter;
import com.dalvofen.connectedcar.http.bean.CarBrandBean;
import com.dalvofen.connectedcar.http.glide.GlideApp;
import com.dalvofen.connectedcar.ui.activity.CarModelActivity;

import java.util.ArrayList;
import java.util.List;

public class HomepageAdapter extends MyAdapter<CarBrandBean> {

    private Context mContext;
    // 这系列是Item的类型
    public static final int VIEW_TYPE_HOT = 0x88;
    /**
     * The two type values only need to differ from each other; they are compared in
     * onCreateViewHolder, the holder constructor and onBindView.
     */
    public static final int VIEW_TYPE_NORMAL = 0X99;

    public HomepageAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public CarBrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // 根据不同的ViewType(viewType)、去加载不同的布局。然后传递View给CarBrandViewHolder这个ViewHolder中的构造方法
        if (viewType == VIEW_TYPE_HOT) {
            // 加载热门品牌
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homepage_hot, parent, false);
        } else {
            // 加载普通的汽车品牌
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homepage_car_list, parent, false);
        }

        return new CarBrandViewHolder(view, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HOT;
        }
        return VIEW_TYPE_NORMAL;
    }

    // 自定义ViewHolder(控制绑定不同的布局)
    class CarBrandViewHolder extends ViewHolder {

        public TextView tvIndex, tvName;
        public ImageView ivAvatar;
        public RecyclerView mRecyclerView;

        public CarBrandViewHolder(View view, int viewType) {
            super(view);
            // Only the views of the inflated layout are looked up and the rest stay null, so each
            // field may be used only in the branch for its own view type.
            if (viewType == VIEW_TYPE_HOT) {
                mRecyclerView = view.findViewById(R.id.mHotRecyclerView);
                tvIndex = view.findViewById(R.id.tv_index);
            } else {  // 普通的车品牌
                tvIndex = view.findViewById(R.id.tv_index);
                ivAvatar = view.findViewById(R.id.iv_avatar);
                tvName = view.findViewById(R.id.tv_name);
            }
        }

        @Override
        public void onBindView(int position) {
            int viewType = getItemViewType();
            if (viewType == VIEW_TYPE_HOT) {//热门品牌
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 5);
                mRecyclerView.setLayoutManager(layoutManager);
                HotCarAdapter mAdapter = new HotCarAdapter();
                List<CarBrandBean> hotList = new ArrayList<>();
                // Scans the whole data list on every bind of the block and keeps, in their
                // original order, the items whose F_IsHot is 1. A fresh HotCarAdapter and grid
                // manager are created each time.
                for (int i = 0; i < getItemCount(); i++) {
                    if (getData().get(i).getF_IsHot() == 1) {
                        hotList.add(getData().get(i));
                    }
                }
                mAdapter.setNewData(hotList);
                mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent intent = new Intent(mContext, CarModelActivity.class);
                        // Reads the item from mAdapter rather than from the outer list, because
                        // position here is an index into the hot list.
                        intent.putExtra("car_id", mAdapter.getItem(position).getF_Id());
                        intent.putExtra("car_brand", mAdapter.getItem(position).getF_BrandName());
                        startActivity(intent);
                    }
                });
                // Hides the block's header when no brand is flagged hot.
                if (mAdapter.getData().size() == 0) {
                    tvIndex.setVisibility(View.GONE);
                }
                mRecyclerView.setAdapter(mAdapter);

            } else {//普通品牌
                CarBrandBean carBrand = getItem(position);
                // Shows the letter header only on the first brand of each letter group. For sort
                // letters A, A, B the header appears on the first A, is hidden on the second A,
                // and appears again on B. The position != 0 check keeps getItem(position - 1) from
                // reading index -1.
                if (position != 0 && getItem(position - 1).getSortLetters().equals(carBrand.getSortLetters())) {
                    tvIndex.setVisibility(View.GONE);
                } else {
                    tvIndex.setVisibility(View.VISIBLE);
                    tvIndex.setText(carBrand.getSortLetters());
                }
                tvName.setText(carBrand.getF_BrandName());
                GlideApp.with(mContext)
                        .load(carBrand.getF_logo())
                        .diskCacheStrategy(DiskCacheStrategy.ALL) // 启用磁盘缓存
                        .into(ivAvatar);
            }
        }
    }
}
