/*
 * Shows the avatar in a zoomable PhotoView and, when avatarUrl is non-empty, returns it to the
 * caller as the "avatar" extra with RESULT_OK on back or left-button navigation.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.github.chrisbanes.photoview.PhotoView;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyActivity;

/**
 * 头像预览
 */
public class SetUserIconActivity extends MyActivity {
    @BindView(R.id.imageView)
    PhotoView imageView;
    private String avatarUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_head_icon;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
        // The superclass handling runs first; a result is set and the page finished only if
        // avatarUrl is non-empty.
        if(!TextUtils.isEmpty(avatarUrl)){
            Intent intent = new Intent();
            intent.putExtra("avatar", avatarUrl);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Without an avatarUrl, this falls back to default back handling and sets no result.
        if(!TextUtils.isEmpty(avatarUrl)){
            Intent intent = new Intent();
            intent.putExtra("avatar", avatarUrl);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

}
