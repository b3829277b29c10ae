/*
 * RecyclerView adapter base that keeps a list of items and sizes itself from it, with a ViewHolder
 * base bound to this adapter.
 */
package com.dalvofen.connectedcar.common;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.dalvofen.base.BaseAdapter;

import java.util.List;

/**
 * desc   : 项目中的 RecyclerView 适配器基类（带数据集合）
 */
public abstract class MyAdapter<T> extends BaseAdapter<MyAdapter<?>.ViewHolder> {

    /** 列表数据 */
    private List<T> mDataSet;

    public MyAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter works before setData is called.
        return mDataSet == null ? 0 : mDataSet.size();
    }

    /**
     * 设置新的数据
     */
    public void setData(List<T> data) {
        // The list is kept as given and the whole view is refreshed; getItem expects a position
        // below getItemCount().
        mDataSet = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mDataSet;
    }

    public T getItem(int position) {
        return mDataSet.get(position);
    }

    public abstract class ViewHolder extends BaseAdapter<?>.ViewHolder {

        public ViewHolder(@LayoutRes int id) {
            super(id);
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
