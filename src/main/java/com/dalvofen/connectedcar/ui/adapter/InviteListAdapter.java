/*
 * Binds invitee rows with nickname, phone, creation time and a circular avatar with a border. The
 * avatar comes from the head icon URL, or from the bundled default head drawable when that URL is
 * null or empty. Both paths use the same GlideCircleWithBorder transform, so either image is drawn
 * the same way.
 */
package com.dalvofen.connectedcar.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.http.bean.InviteListBean;
import com.dalvofen.connectedcar.http.glide.GlideApp;
import com.dalvofen.connectedcar.utils.GlideCircleWithBorder;

public class InviteListAdapter extends BaseQuickAdapter<InviteListBean.ListBean, BaseViewHolder> {

    public InviteListAdapter() {
        super(R.layout.item_invite_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, InviteListBean.ListBean bean) {
        ImageView imageView = holder.getView(R.id.iv_head);
        // Both branches start a load, so a recycled row gets a new avatar request whether or not
        // the invitee has an icon.
        if (!TextUtils.isEmpty(bean.getF_HeadIcon())) {
            // The transform is given 0.5f and the color_DDDDDD resource, resolved to a color int
            // through ContextCompat.
            GlideApp.with(mContext)
                    .load(bean.getF_HeadIcon())
                    .transform(new GlideCircleWithBorder(mContext, 0.5f
                            , ContextCompat.getColor(mContext, R.color.color_DDDDDD)))
                    .into(imageView);
        } else {
            GlideApp.with(mContext)
                    .load(R.drawable.icon_default_head)
                    .transform(new GlideCircleWithBorder(mContext
                            , 0.5f, ContextCompat.getColor(mContext, R.color.color_DDDDDD)))
                    .into(imageView);
        }
        holder.setText(R.id.tv_name, bean.getF_NickName());
        holder.setText(R.id.tv_phone, bean.getF_MobilePhone());
        holder.setText(R.id.tv_date, bean.getF_CreatorTime());
    }
}
