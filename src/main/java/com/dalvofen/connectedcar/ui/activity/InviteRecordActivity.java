/*
 * Shows the user's invite code and the first few invite records, and lets the user copy the code
 * or open the full list. initView builds the RecyclerView and its adapter, and initData then
 * fetches page 1 with five entries. The response fills the code view and the adapter. The copy
 * handler reads the code back from the text view, so it copies whatever the last successful
 * request put there, or the layout's starting text.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.http.bean.InviteListBean;
import com.dalvofen.connectedcar.ui.adapter.InviteRecordAdapter;
import com.rxjava.rxlife.RxLife;

import rxhttp.RxHttp;

/**
 * @Title 邀请记录
 * @Description 邀请记录自定义界面
 */
public final class InviteRecordActivity extends MyActivity {
    @BindView(R.id.tv_invite_code)
    AppCompatTextView tvInviteCode;
    @BindView(R.id.tv_copy_code)
    AppCompatTextView tvCopyCode;

    @BindView(R.id.invite_record_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_view_more)
    AppCompatTextView tvViewMore;

    private InviteRecordAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_record;
    }

    @Override
    protected void initView() {
        // Vertical scrolling is switched off, so the list lays out its rows inside the page
        // instead of scrolling on its own; the request asks for only five rows.
        RecyclerView.LayoutManager mLinearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        // The adapter must exist before initData runs, because the request callback writes
        // straight into mAdapter.
        mAdapter = new InviteRecordAdapter(this);

        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        getInviteRecording();
    }

    private void getInviteRecording() {
        // Only the first page of five records is loaded here; the "view more" button opens
        // InviteListActivity for the rest.
        RxHttp.get("/api/Business/User/GetInviteRecording")
                .add("F_Id", getUserModel().getUserId())
                .add("pageIndex", "1")
                .add("pageSize", "5")
                .asClass(InviteListBean.class)
                .to(RxLife.toMain(this))
                .subscribe(inviteListBean -> {
                    // Only a result of 1 updates the screen; any other result leaves the views as
                    // they were and shows no message.
                    if (inviteListBean.getResult() == 1) {
                        tvInviteCode.setText(inviteListBean.getF_InviteCode());
                        // An empty list skips setData, so the adapter keeps whatever rows it
                        // already had.
                        if (inviteListBean.getList().size() > 0) {
                            mAdapter.setData(inviteListBean.getList());
                        }
                    }
                }, throwable -> {
                    // Network and parsing failures both end here and show the throwable's message
                    // as a toast.
                    toast(throwable.getMessage());
                });
    }


    @OnClick({R.id.tv_copy_code, R.id.tv_view_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_copy_code:
                String invitationCode = tvInviteCode.getText().toString();
                // Copying is refused when the view is empty or still shows the "暂无邀请码"
                // placeholder, so the placeholder itself is never put on the clipboard.
                if (TextUtils.isEmpty(invitationCode) || "暂无邀请码".equals(invitationCode)) {
                    toast("暂无邀请码，无法复制");
                } else {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // The code is stored as a plain-text clip; "Label" is only the clip's
                    // description, not part of the copied text.
                    ClipData mClipData = ClipData.newPlainText("Label", invitationCode);
                    cm.setPrimaryClip(mClipData);
                    toast("复制成功");
                }
                break;
            case R.id.tv_view_more:
                startActivity(InviteListActivity.class);
                break;
            default:
                break;
        }
    }

}
