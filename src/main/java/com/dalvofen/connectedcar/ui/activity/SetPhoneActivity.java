/*
 * Collects a new phone number and returns it to the caller as the "phone" extra with RESULT_OK;
 * the title bar's right button submits and nothing is sent to a server.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.hjq.bar.TitleBar;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.widget.view.ClearEditText;

/**
 * 修改手机号
 */
public class SetPhoneActivity extends MyActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_phone_num)
    ClearEditText etPhoneNum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_phone;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRightClick(View view) {
        // An empty field shows a toast and the page stays open with no result set.
        if (TextUtils.isEmpty(etPhoneNum.getText().toString())) {
            toast("手机号不可为空");
        } else {
            toast("提交");
            Intent intent = new Intent();
            intent.putExtra("phone", etPhoneNum.getText().toString());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
