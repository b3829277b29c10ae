/*
 * Shows one image full screen: start passes a URL in an intent extra, and initData has Glide load
 * it into a PhotoView, which provides the zoom gestures.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.Glide;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyActivity;
import com.github.chrisbanes.photoview.PhotoView;

import butterknife.BindView;

/**
 * 查看大图（发票、门店照片、营业执照）
 */
public final class PreviewImageActivity extends MyActivity {

    private static final String INTENT_KEY_URL = "url";

    @BindView(R.id.pv_preview_image)
    PhotoView mPhotoView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, PreviewImageActivity.class);
        intent.putExtra(INTENT_KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_image;
    }

    /**
     * There is nothing to prepare before loading, because the PhotoView comes bound from the
     * layout and needs no settings here.
     */
    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        Glide.with(this)
                .load(getIntent().getStringExtra(INTENT_KEY_URL))
                .into(mPhotoView);
    }
}
