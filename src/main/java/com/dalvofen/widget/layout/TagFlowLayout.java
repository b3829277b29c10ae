/*
 * Flow layout whose children come from a TagAdapter. setAdapter registers a data-changed listener
 * and builds the children at once; every change removes all children and asks the adapter for a
 * fresh view at each position. Click and long-click listeners are read when the tap happens, so
 * they can be set before or after the adapter.
 */
package com.dalvofen.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalvofen.widget.adapter.TagAdapter;

/**
 *    desc   : 标签流式布局，标签由 TagAdapter 提供
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter mAdapter;
    private OnTagClickListener mOnTagClickListener;
    private OnTagLongClickListener mOnTagLongClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        mAdapter = adapter;
        // The adapter must not be null; the listener makes every later data change rebuild the
        // tags.
        mAdapter.setOnDataChangedListener(this::changeAdapter);
        changeAdapter();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setOnLongClickListener(OnTagLongClickListener listener) {
        mOnTagLongClickListener = listener;
    }

    /**
     * 按适配器的数据重新生成标签
     */
    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Copied to a final local so each lambda captures its own index.
            final int position = i;
            View view = mAdapter.getView(this, position, mAdapter.getItem(position));
            view.setOnClickListener(v -> {
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(v, position, this);
                }
            });
            view.setOnLongClickListener(v -> {
                if (mOnTagLongClickListener == null) {
                    // Returning false when no listener is set leaves the long press unconsumed.
                    return false;
                }
                mOnTagLongClickListener.onLongClick(v, position);
                return true;
            });
            addView(view);
        }
    }

    public interface OnTagClickListener {

        void onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnTagLongClickListener {

        void onLongClick(View view, int position);
    }
}
