/*
 * Binds rows of a follow-up timeline from a clue's return-visit list. Each row shows the entry's
 * state and time, and the connector lines are trimmed at both ends of the list.
 */
package com.dalvofen.connectedcar.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.http.bean.ClueDetailsBean;

public class ClueTailAdapter extends BaseQuickAdapter<ClueDetailsBean.ClueReturnVisitListBean, BaseViewHolder> {

    public ClueTailAdapter() {
        super(R.layout.item_clue_tail);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ClueDetailsBean.ClueReturnVisitListBean bean) {
        int mLastPosition = getItemCount() - 1;
        // 首项隐藏上方连线，末项隐藏下方连线
        holder.setVisible(R.id.topLine, holder.getLayoutPosition() != 0);
        // With three items, position 0 hides its top line, position 2 hides its bottom line, and
        // position 1 shows both lines. A single item hides both lines.
        holder.setVisible(R.id.bottomLine, holder.getLayoutPosition() != mLastPosition);
        holder.setText(R.id.tv_content, bean.getF_State());
        holder.setText(R.id.tv_date, bean.getF_CreateTime());
    }
}
