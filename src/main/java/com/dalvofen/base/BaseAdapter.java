/*
 * Base RecyclerView adapter whose ViewHolders are inner classes, so every holder can reach the
 * adapter's context and the RecyclerView it is attached to. onBindViewHolder is final: it installs
 * the item-click listener when one is set, then delegates to the holder's onBindView. The attached
 * RecyclerView is tracked through the attach and detach callbacks. It is passed to click listeners
 * and used as the inflate parent for holders built from a layout id.
 */
package com.dalvofen.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * desc   : RecyclerView 适配器基类
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** 上下文对象 */
    private final Context mContext;

    /** RecyclerView 对象 */
    private RecyclerView mRecyclerView;

    /** 条目点击监听器 */
    private OnItemClickListener mItemClickListener;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        // Checked at bind time, so a listener set after items are bound only reaches items bound
        // later.
        if (mItemClickListener != null) {
            // 点击时再取位置：条目增删移动后没有重新绑定的条目，绑定时的位置已过期
            holder.itemView.setOnClickListener(v -> {
                int clickPosition = holder.getBindingAdapterPosition();
                // NO_POSITION comes back when the item was removed, or when the adapter changed
                // and layout has not run yet; such clicks are ignored.
                if (clickPosition != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(mRecyclerView, v, clickPosition);
                }
            });
        }
        holder.onBindView(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Stored so holders can inflate against the right parent and listeners receive the
        // RecyclerView; it is null whenever the adapter is detached.
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 跳转 Activity（ViewHolder 内部也可直接调用）
     */
    public void startActivity(Intent intent) {
        mContext.startActivity(intent);
    }

    /**
     * 设置条目点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * 条目 ViewHolder
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@LayoutRes int id) {
            // Inflating against the RecyclerView with attachToRoot false reads the layout root's
            // layout params without adding the view. If the adapter is not attached, mRecyclerView
            // is null and those root params are dropped.
            this(LayoutInflater.from(getContext()).inflate(id, mRecyclerView, false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * 绑定数据
         */
        public abstract void onBindView(int position);
    }

    /**
     * RecyclerView 条目点击监听类
     */
    public interface OnItemClickListener {

        /**
         * 当 RecyclerView 某个条目被点击时回调
         *
         * @param recyclerView RecyclerView 对象
         * @param itemView     被点击的条目对象
         * @param position     被点击的条目位置
         */
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }
}
