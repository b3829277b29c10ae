/*
 * Binds message rows with title, body and time. The new-message marker appears only for unread
 * messages, and the icon drawable is picked from the numeric message type.
 */
package com.dalvofen.connectedcar.ui.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.http.bean.MessageBean;

public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public MessageAdapter() {
        super(R.layout.item_message);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MessageBean bean) {
        holder.setText(R.id.text_title, bean.getF_MsgTitle());
        holder.setText(R.id.text_content, bean.getF_Msg());
        holder.setText(R.id.tv_date, bean.getF_CreatorTime());
        // The marker follows only the read flag as it is at bind time, so a change to the flag
        // shows only after the row is bound again.
        holder.setVisible(R.id.iv_new_message, !bean.isF_IsRead());
        // Type 0 uses the yellow icon, types 1 and 2 share the blue one, and type 3 uses the red
        // one; any other type sets no icon in this method.
        if (bean.getF_MsgType() == 0) {
            holder.setImageDrawable(R.id.iv_icon, ContextCompat.getDrawable(mContext, R.drawable.icon_message_yellow));
        } else if (bean.getF_MsgType() == 1) {
            holder.setImageDrawable(R.id.iv_icon, ContextCompat.getDrawable(mContext, R.drawable.icon_message_blue));
        } else if (bean.getF_MsgType() == 2) {
            holder.setImageDrawable(R.id.iv_icon, ContextCompat.getDrawable(mContext, R.drawable.icon_message_blue));
        } else if (bean.getF_MsgType() == 3) {
            holder.setImageDrawable(R.id.iv_icon, ContextCompat.getDrawable(mContext, R.drawable.icon_message_red));
        }
    }
}
