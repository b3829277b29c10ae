/*
 * Shows a car detail screen: the title comes from the "car_brand" extra, a banner pages through
 * five fixed image addresses, and a list shows the strings "0" to "39". The banner plays only
 * while the screen is visible and is released when the activity is destroyed. The follow and
 * enquiry taps only show toasts.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.ui.adapter.CarDetailsAdapter;
import com.dalvofen.connectedcar.ui.adapter.CarDetailsBannerAdapter;
import com.dalvofen.widget.view.ScaleImageView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class CarDetailsActivity extends MyActivity  {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.car_detaisl_banner)
    Banner banner;
    @BindView(R.id.iv_follow_image)
    ScaleImageView ivFollowImage;
    @BindView(R.id.ll_enquiry)
    LinearLayout llEnquiry;
    @BindView(R.id.car_details_recyclerview)
    RecyclerView mRecyclerview;
    private CarDetailsAdapter mAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_details;
    }

    @Override
    protected void initView() {
        String carBrand = getIntent().getStringExtra("car_brand");
        String id = getIntent().getStringExtra("id");

        titleBar.setTitle(carBrand);

    }

    @Override
    protected void initData() {
        List<String> list = new ArrayList<>();
        list.add("https://car2.autoimg.cn/cardfs/product/g3/M0B/A3/CD/1024x0_1_q95_autohomecar__ChcCRV3k1SaAYdmNAApczmd1sSE373.jpg");
        list.add("https://car2.autoimg.cn/cardfs/product/g24/M09/EF/67/1024x0_1_q95_autohomecar__ChsEl13k1SWABmMYAAmsy7v2gQ8915.jpg");
        list.add("https://car3.autoimg.cn/cardfs/product/g3/M06/97/4B/1024x0_1_q95_autohomecar__ChsEm13k1SSACSUAAAuZd7KdEp8624.jpg");
        list.add("https://car3.autoimg.cn/cardfs/product/g3/M03/97/4B/1024x0_1_q95_autohomecar__ChsEm13k1SOAO8ZxAAq7egmYCYI722.jpg");
        list.add("https://car2.autoimg.cn/cardfs/product/g3/M03/A3/CD/1024x0_1_q95_autohomecar__ChcCRV3k1SKAJ5hOAAs6hUXArNk140.jpg");

        // The banner adapter receives the five image addresses in the order they were added.
        CarDetailsBannerAdapter bannerAdapter = new CarDetailsBannerAdapter(this, list);

        banner.setAdapter(bannerAdapter);
        // CircleIndicator draws one dot per banner page and marks the current one.
        banner.setIndicator(new CircleIndicator(this));
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CarDetailsAdapter();
        mRecyclerview.setAdapter(mAdapter);
        ArrayList items = new ArrayList<>();
        // Fills the list with 40 rows, the strings "0" through "39".
        for (int i = 0; i < 40; i++) {
            items.add(String.valueOf(i));
        }
        mAdapter.setNewData(items);


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Auto-play starts each time the screen becomes visible; onStop stops it so it does not
        // run while hidden.
        banner.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        banner.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner's resources when the activity ends.
        banner.destroy();
    }

    /**
     * ButterKnife routes taps on both views here, and the switch tells them apart by view id.
     */
    @OnClick({R.id.iv_follow_image, R.id.ll_enquiry})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_follow_image:
                toast("点击了关注");

                break;
            case R.id.ll_enquiry:
                toast("点击了询价");
                break;
        }
    }
}
