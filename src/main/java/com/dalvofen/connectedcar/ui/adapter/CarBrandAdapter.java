/*
 * Index-style list of car brands. Position 0 is a header row that gathers every hot brand into a
 * five-column grid. Every other position shows one brand, with a letter heading that appears only
 * when the sort letter changes from the previous item, so the data must arrive sorted by sort
 * letter. Tapping a hot brand either returns its name and id to the caller or opens
 * CarModelActivity, depending on isCarModelJump. Either way this activity is finished.
 */
package com.dalvofen.connectedcar.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyAdapter;
import com.dalvofen.connectedcar.http.bean.CarBrandBean;
import com.dalvofen.connectedcar.http.glide.GlideApp;
import com.dalvofen.connectedcar.ui.activity.CarModelActivity;

import java.util.ArrayList;
import java.util.List;

public class CarBrandAdapter extends MyAdapter<CarBrandBean> {

    /**
     * View type of the hot-brand header; all other rows use type 0 and the list layout.
     */
    public static final int VIEW_TYPE_HOT = 0x11;

    private Activity mContext;
    /**
     * True returns the chosen brand as an activity result; false opens the model screen.
     */
    private boolean isCarModelJump;

    public CarBrandAdapter(Activity context, boolean isCarModelJump) {
        super(context);
        mContext = context;
        this.isCarModelJump = isCarModelJump;
    }

    @Override
    public CarBrandAdapter.CarBrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View root = null;
        if (viewType == VIEW_TYPE_HOT) {
            root = layoutInflater.inflate(R.layout.item_car_brand_hot, parent, false);
        } else {
            root = layoutInflater.inflate(R.layout.item_car_brand_list, parent, false);
        }
        return new CarBrandViewHolder(root, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, so the data item at position 0 is never drawn as a brand
        // row of its own; it shows only inside the grid, if it is hot.
        switch (position) {
            case 0:
                return VIEW_TYPE_HOT;
            default:
                return 0;
        }
    }

    class CarBrandViewHolder extends ViewHolder {
        TextView tvIndex;
        ImageView ivAvatar;
        TextView tvName;
        RecyclerView mRecyclerView;

        /**
         * Only the views of the given type's layout are looked up; the other type's fields stay
         * null and are never used by onBindView for that type.
         */
        CarBrandViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == VIEW_TYPE_HOT) {
                mRecyclerView = (RecyclerView) itemView.findViewById(R.id.mHotRecyclerView);
                tvIndex = (TextView) itemView.findViewById(R.id.tv_index);
            } else {
                tvIndex = (TextView) itemView.findViewById(R.id.tv_index);
                ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }

        @Override
        public void onBindView(int position) {
            CarBrandBean item = getItem(position);
            switch (getItemViewType()) {
                case VIEW_TYPE_HOT:
                    // The grid manager and the inner adapter are created anew on every bind of the
                    // header.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);
                    mRecyclerView.setLayoutManager(gridLayoutManager);
                    CarBrandHeadAdapter mAdapter = new CarBrandHeadAdapter();
                    List<CarBrandBean> headData = new ArrayList<>();
                    // Scans the whole data list; a brand counts as hot only when its hot flag is
                    // exactly 1.
                    for (int i = 0; i < getItemCount(); i++) {
                        if (getData().get(i).getF_IsHot() == 1) {
                            headData.add(getData().get(i));
                        }
                    }
                    mAdapter.setNewData(headData);
                    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (isCarModelJump){
                                Intent intent = new Intent();
                                intent.putExtra("car_brand",mAdapter.getItem(position).getF_BrandName());
                                intent.putExtra("car_id",mAdapter.getItem(position).getF_Id());
                                // The caller receives "car_brand" and "car_id" through RESULT_OK,
                                // and finish then returns to it.
                                mContext.setResult(Activity.RESULT_OK, intent);
                                mContext.finish();
                            }else {
                                Intent carModelIntent = new Intent(mContext, CarModelActivity.class);
                                carModelIntent.putExtra("car_brand", mAdapter.getItem(position).getF_BrandName());
                                carModelIntent.putExtra("car_id", mAdapter.getItem(position).getF_Id());
                                mContext.startActivity(carModelIntent);
                                mContext.finish();
                            }
                        }
                    });

                    // SpanUtils builds "热门品牌" with the first two characters in the highlight color
                    // and the last two in dark text, both at 22dp, since the true flag means dp.
                    SpannableStringBuilder builder = new SpanUtils()
                            .append("热门")//两种效果一起显示
                            .setFontSize(22, true)
                            .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_FFC200))
                            .append("品牌")
                            .setFontSize(22, true)
                            .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_222222))
                            .create();
                    tvIndex.setText(builder);
                    // With no hot brands the heading is hidden and the grid stays empty.
                    if (mAdapter.getData().size()==0){
                        tvIndex.setVisibility(View.GONE);
                    }
                    mRecyclerView.setAdapter(mAdapter);
                    break;
                // Example: previous letter "A" and current "A" hide the heading; previous "A" and
                // current "B" show "B", so each letter heads its first brand only.
                default:
                    // 如果当前不是第一个，就将该数据与上一个数据相比较
                    if (position != 0 && getItem(position - 1).getSortLetters().equals(item.getSortLetters())) {
                        tvIndex.setVisibility(View.GONE);
                    } else {
                        tvIndex.setVisibility(View.VISIBLE);
                        tvIndex.setText(item.getSortLetters());
                    }
                    tvName.setText(item.getF_BrandName());
                    // Logos are disk-cached with both original and resized versions, so rebinding
                    // while scrolling reads from cache.
                    GlideApp.with(mContext).load(item.getF_logo())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivAvatar);
                    break;
            }

        }
    }
}
