/*
 * Filterable brand list for search suggestions. setListData supplies the source list. On its first
 * run the filter copies that list into a snapshot, and every query is matched against that
 * snapshot. A brand matches when its name contains the query, case-insensitively. The matches are
 * published back as the adapter's data. setListData has to be called before the first filtering,
 * since the snapshot is copied from that list. Later setListData calls do not change what is
 * searched.
 */
package com.dalvofen.connectedcar.ui.adapter;

import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.http.bean.CarBrandBean;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends BaseQuickAdapter<CarBrandBean, BaseViewHolder> implements Filterable {

    private ArrayFilter mFilter;
    private List<CarBrandBean> mList;
    /**
     * Snapshot copied from mList on the first filtering; every later query searches this copy
     * rather than the current mList.
     */
    private ArrayList<CarBrandBean> mUnfilteredData;

    public AutoCompleteAdapter() {
        super(R.layout.item_search_brand);
    }


    /**
     * Source list for the filter; it is also overwritten with each published result.
     */
    public void setListData(@Nullable List<CarBrandBean> data) {
        mList = data;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CarBrandBean carBrandBeanItem) {
        holder.setText(R.id.autoTextView, carBrandBeanItem.getF_BrandName());
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            return new ArrayFilter();
        }
        return mFilter;
    }

    private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // performFiltering runs on a Filter worker thread, so the snapshot is built there,
            // lazily, on the first query.
            if (mUnfilteredData == null) {
                mUnfilteredData = new ArrayList<>(mList);
            }
            ArrayList<CarBrandBean> list;
            // An empty or null query publishes the whole snapshot, restoring the full list.
            if (prefix == null || prefix.length() == 0) {
                list = mUnfilteredData;
                results.values = list;
                results.count = list.size();
            } else {
                // Contains-matching, not prefix-matching: the query "Au" becomes "au", "Audi"
                // lowercases to "audi" and is kept, and "BYD" is dropped.
                String prefixString = prefix.toString().toLowerCase();
                list = mUnfilteredData;
                int count = list.size();

                final ArrayList<CarBrandBean> newValues = new ArrayList<>(count);

                for (int i = 0; i < count; i++) {
                    final CarBrandBean value = list.get(i);
                    // Null items and items without a brand name never match.
                    if (value == null || value.getF_BrandName() == null)
                        continue;

                    // case-insensitive match against the lowercased query
                    if (value.getF_BrandName().toLowerCase().contains(prefixString)) {
                        newValues.add(value);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();

            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            //noinspection unchecked
            mList = (List<CarBrandBean>) results.values;
            // publishResults runs on the UI thread; zero matches passes null, which
            // BaseQuickAdapter treats as an empty list.
            if (results.count > 0) {
                setNewData(mList);
            } else {
                setNewData(null);
            }
        }
    }
}
