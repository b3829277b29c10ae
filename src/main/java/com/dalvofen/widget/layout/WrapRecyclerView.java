/*
 * RecyclerView that places header views ahead of the adapter passed to setAdapter. It always
 * installs a ConcatAdapter whose first child is a private HeaderAdapter, and setAdapter swaps only
 * the second child, so headers survive adapter changes. Each header gets its own view type
 * counting up from Integer.MIN_VALUE, and onCreateViewHolder maps that type back to the header's
 * view.
 */
package com.dalvofen.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 支持添加头部 View 的 RecyclerView
 *             头部排在 setAdapter 设置的适配器前面；该适配器收到的位置和条目类型都不含头部，
 *             其 ViewHolder 的 getBindingAdapterPosition()/getAdapterPosition() 也是不含头部的位置
 */
public final class WrapRecyclerView extends RecyclerView {

    /** 头部 View 的适配器 */
    private final HeaderAdapter mHeaderAdapter = new HeaderAdapter();
    /** 不隔离条目类型，真实适配器的 ViewHolder.getItemViewType() 仍是它自己的类型 */
    private final ConcatAdapter mConcatAdapter = new ConcatAdapter(
            new ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build(), mHeaderAdapter);

    public WrapRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setAdapter(Adapter adapter) {
        // 换掉之前设置的适配器，只留头部
        if (mConcatAdapter.getAdapters().size() > 1) {
            // Index 0 is always the header adapter, so index 1 is the adapter passed last time.
            mConcatAdapter.removeAdapter(mConcatAdapter.getAdapters().get(1));
        }
        mConcatAdapter.addAdapter(adapter);
        // super receives the ConcatAdapter, so getAdapter() returns it rather than the adapter
        // given here.
        super.setAdapter(mConcatAdapter);
    }

    /**
     * 添加头部 View
     */
    public void addHeaderView(View view) {
        // Headers default to full width and wrapped height; layout params that are already set are
        // kept.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderAdapter.mViews.add(view);
        // Notifying only the new last position leaves the existing headers in place.
        mHeaderAdapter.notifyItemInserted(mHeaderAdapter.mViews.size() - 1);
    }

    private static final class HeaderAdapter extends Adapter<ViewHolder> {

        /** 头部条目类型的起始值，不会和真实适配器的类型重复 */
        private static final int HEADER_VIEW_TYPE = Integer.MIN_VALUE;

        private final List<View> mViews = new ArrayList<>();

        @Override
        public int getItemCount() {
            return mViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            // For example, the header at position 2 gets type Integer.MIN_VALUE + 2; with view
            // types shared, a real adapter using that low range would share these types.
            return HEADER_VIEW_TYPE + position;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Reverses getItemViewType: type Integer.MIN_VALUE + 2 gives index 2. The anonymous
            // subclass is needed because ViewHolder is abstract.
            return new ViewHolder(mViews.get(viewType - HEADER_VIEW_TYPE)) {};
        }

        /**
         * Nothing to bind: header views are complete when they are added.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {}
    }
}
