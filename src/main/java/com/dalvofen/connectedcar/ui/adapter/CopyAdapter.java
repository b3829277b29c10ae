/*
 * Provides a fixed list of ten rows. Each row is inflated from item_copy with nothing bound,
 * whatever data the adapter holds.
 */
package com.dalvofen.connectedcar.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyAdapter;

public final class CopyAdapter extends MyAdapter<String> {
    public CopyAdapter(Context context) {
        super(context);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }
    @Override
    public int getItemCount() {
        // The count is hardcoded, so the list always has ten rows whatever items are set.
        return 10;
    }
    final class ViewHolder extends MyAdapter.ViewHolder {
        ViewHolder() {
            super(R.layout.item_copy);
        }
        @Override
        public void onBindView(int position) {
        }
    }
}
