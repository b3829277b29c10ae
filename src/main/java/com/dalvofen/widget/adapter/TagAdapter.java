/*
 * Holds the tag list for a FlowLayout and builds one view per item through getView.
 * notifyDataChanged runs the listener the layout registered so the layout can rebuild its tags.
 */
package com.dalvofen.widget.adapter;

import android.view.View;

import com.dalvofen.widget.layout.FlowLayout;

import java.util.List;

/**
 *    desc   : TagFlowLayout 的适配器
 */
public abstract class TagAdapter<T> {

    private List<T> mData;
    /** 数据变化时由 TagFlowLayout 重新生成标签 */
    private Runnable mOnDataChangedListener;

    public TagAdapter(List<T> data) {
        mData = data;
    }

    public void setData(List<T> data) {
        mData = data;
    }

    public int getCount() {
        // A null list makes this throw NullPointerException.
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void setOnDataChangedListener(Runnable listener) {
        mOnDataChangedListener = listener;
    }

    /**
     * 通知 TagFlowLayout 数据已改变
     */
    public void notifyDataChanged() {
        // Throws NullPointerException if no listener has been registered yet.
        mOnDataChangedListener.run();
    }
}
