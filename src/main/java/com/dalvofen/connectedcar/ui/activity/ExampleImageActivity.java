/*
 * Shows one example image in a zoomable PhotoView, chosen by an integer index in the launching
 * intent, and loads it with Glide.
 */
package com.dalvofen.connectedcar.ui.activity;

import butterknife.BindView;

import com.github.chrisbanes.photoview.PhotoView;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.http.glide.GlideApp;

public class ExampleImageActivity extends MyActivity {

    /**
     * Intent extra key under which callers pass the example index as an int.
     */
    public static final String EXAMPLE_IMAGE_TAG = "example_image_tag";
    private int mDrawable;
    private int exampleImageIndex;
    @BindView(R.id.imageView)
    PhotoView imageView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_example_image;
    }

    @Override
    protected void initView() {
        // Indexes 1 to 3 select the store example and 4 selects the license example. Any other
        // value, including the default 0 when the extra is absent, leaves mDrawable at 0.
        exampleImageIndex = getIntent().getIntExtra(EXAMPLE_IMAGE_TAG, 0);
        switch (exampleImageIndex) {
            case 1:
                mDrawable = R.drawable.icon_store_example;
                break;
            case 2:
                mDrawable = R.drawable.icon_store_example;
                break;
            case 3:
                mDrawable = R.drawable.icon_store_example;
                break;
            case 4:
                mDrawable = R.drawable.icon_license_example;
                break;
        }
        // Glide loads the chosen drawable resource id into the PhotoView.
        GlideApp.with(this)
                .load(mDrawable)
                .into(imageView);
    }

    @Override
    protected void initData() {

    }
}
