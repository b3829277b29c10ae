/*
 * Shows the invite record list sized so that about five rows fill the list's height. Each row
 * lists an invitee's nickname, phone and registration time over alternating background colors.
 */
package com.dalvofen.connectedcar.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyAdapter;
import com.dalvofen.connectedcar.http.bean.InviteListBean;

public class InviteRecordAdapter extends MyAdapter<InviteListBean.ListBean> {

    private Context mContext;

    public InviteRecordAdapter(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_invite_record, parent, false);
        ViewHolder mViewHolder = new ViewHolder(mView);
        //这个时候可以动态设置ItemView的高度，从而完成重新设置高度的要求
        int screenHeight = parent.getHeight() - ConvertUtils.dp2px(30);
        // 设置item高度为可用高度的 1/5
        int itemHeight = screenHeight / 5;
        // The height is (parent height - 30dp) / 5, read from the parent's measured height, so the
        // list must already be laid out and taller than 30dp. For example, a 1030px parent at
        // density 1.0 gives 1000 / 5 = 200px per row. Each holder keeps the height it got when it
        // was created.
        mViewHolder.itemView.getLayoutParams().height = itemHeight;
        return mViewHolder;
    }

    final class ViewHolder extends MyAdapter.ViewHolder {
        public TextView tvName, tvPhone, tvRegisterTime;
        public LinearLayout inviteRecordBg;
        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvPhone = view.findViewById(R.id.tv_phone);
            tvRegisterTime = view.findViewById(R.id.tv_register_time);
            inviteRecordBg = view.findViewById(R.id.invite_record_bg);
        }
        @Override
        public void onBindView(int position) {
            InviteListBean.ListBean item = getItem(position);
            // 设置数据
            tvName.setText(item.getF_NickName());
            tvPhone.setText(item.getF_MobilePhone());
            tvRegisterTime.setText(item.getF_CreatorTime());
            // Odd positions get white and even positions get the color_FFF7ED tint, so rows 0, 1
            // and 2 come out tinted, white, tinted. Both branches set a color because recycled
            // rows keep their last one.
            if (position % 2 == 1) {
                inviteRecordBg.setBackgroundColor(Color.WHITE); //白
            } else {
                inviteRecordBg.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_FFF7ED));
            }
        }
    }
}
