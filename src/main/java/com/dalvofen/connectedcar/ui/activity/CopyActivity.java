/*
 * Shows the activity_copy layout and nothing else; both setup hooks are empty, so nothing is
 * bound, listened to or loaded.
 */
package com.dalvofen.connectedcar.ui.activity;

import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyActivity;

public final class CopyActivity extends MyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_copy;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
