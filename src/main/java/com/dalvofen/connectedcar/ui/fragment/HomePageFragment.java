/*
 * Home screen that shows a rotating picture banner for the current area and a letter-grouped list
 * of car brands, and sends taps on it to other screens. initView builds the list with a header
 * holding the banner and three shortcut rows. initData then reads the area id and starts two
 * requests: one fills bannerAdapter and the other fills mAdapter. Both requests use banner,
 * bannerAdapter and mAdapter, so initView must run before either of them. Pull-to-refresh, the
 * error retry and an area-change event all reuse the shared areaId field, so later banner loads
 * follow the most recently chosen area.
 */
package com.dalvofen.connectedcar.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.dalvofen.base.BaseAdapter;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.action.StatusAction;
import com.dalvofen.connectedcar.aop.SingleClick;
import com.dalvofen.connectedcar.common.MyFragment;
import com.dalvofen.connectedcar.http.bean.AreaBean;
import com.dalvofen.connectedcar.http.bean.CarBrandBean;
import com.dalvofen.connectedcar.http.bean.RotatePicturesBean;
import com.dalvofen.connectedcar.model.MessageEvent;
import com.dalvofen.connectedcar.model.UserModel;
import com.dalvofen.connectedcar.ui.activity.AskPriceRecordActivity;
import com.dalvofen.connectedcar.ui.activity.BrowserActivity;
import com.dalvofen.connectedcar.ui.activity.CarModelActivity;
import com.dalvofen.connectedcar.ui.activity.ClueRecordActivity;
import com.dalvofen.connectedcar.ui.activity.HomeActivity;
import com.dalvofen.connectedcar.ui.activity.SearchActivity;
import com.dalvofen.connectedcar.ui.activity.SelectAreaActivity;
import com.dalvofen.connectedcar.ui.activity.SubscribeRecordActivity;
import com.dalvofen.connectedcar.ui.adapter.HomepageAdapter;
import com.dalvofen.connectedcar.ui.adapter.HomepageBannerAdapter;
import com.dalvofen.connectedcar.utils.CharacterParser;
import com.dalvofen.connectedcar.utils.PinyinComparator;
import com.dalvofen.connectedcar.widget.HintLayout;
import com.dalvofen.widget.layout.WrapRecyclerView;
import com.rxjava.rxlife.RxLife;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.transformer.AlphaPageTransformer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public final class HomePageFragment extends MyFragment<HomeActivity> implements BaseAdapter.OnItemClickListener, StatusAction {


    @BindView(R.id.mHomePageRecyclerView)
    WrapRecyclerView mRecyclerView;
    @BindView(R.id.tv_test_address)
    TextView mAddressView;
    @BindView(R.id.hl_status_hint)
    HintLayout hlStatusHint;

    @BindView(R.id.tv_hint)
    TextView mHintView;
    private HomepageAdapter mAdapter;
    private Banner banner;
    private HomepageBannerAdapter bannerAdapter;
    private View headView;
    @BindView(R.id.t_title)
    TitleBar mToolbar;
    @BindView(R.id.sl_refresh)
    SmartRefreshLayout slRefresh;

    private RelativeLayout rlThreadRecommend;//线索推荐
    private RelativeLayout rlEnquiry;//询价
    private RelativeLayout rlSubscribeRecord;//预约记录

    //车辆品牌按字母分组
    private ArrayList<CarBrandBean> carBrandBeanArrayList = new ArrayList<>();
    /**
     * Created again on each brand load that has data. It turns a brand name into pinyin so the
     * first letter can be taken for grouping.
     */
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    /**
     * Holds a city passed in before the views were bound, so initView can still show it.
     */
    private String city;
    /**
     * Area id used for banner requests. It is first read from the user model and later replaced by
     * area-change events with code 18.
     */
    private String areaId;

    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        // setLocationCity may run before binding, when mAddressView is still null. Only the stored
        // value survives that case, so it is applied here.
        if (!TextUtils.isEmpty(city)) {
            mAddressView.setText(city);
        }
        ImmersionBar.setTitleBar(getAttachActivity(),mToolbar);
        slRefresh.setPrimaryColorsId(R.color.color_FFC200, android.R.color.white);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getAttachActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new HomepageAdapter(getAttachActivity());
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // Inflated without a parent because the list attaches it as its header below.
        headView = LayoutInflater.from(getAttachActivity()).inflate(R.layout.head_homepage, null);
        banner = headView.findViewById(R.id.banner);
        rlThreadRecommend = headView.findViewById(R.id.ll_thread_recommend);
        rlEnquiry = headView.findViewById(R.id.ll_enquiry);
        rlSubscribeRecord = headView.findViewById(R.id.ll_subscribe_record);

        bannerAdapter = new HomepageBannerAdapter(getAttachActivity(), new ArrayList<>());
        banner.setBannerGalleryEffect(5, 5);
        banner.addPageTransformer(new AlphaPageTransformer());
        banner.setAdapter(bannerAdapter);
        // The three shortcut rows report to this fragment's onClick, which picks the target screen
        // by view id.
        rlThreadRecommend.setOnClickListener(this);
        rlEnquiry.setOnClickListener(this);
        rlSubscribeRecord.setOnClickListener(this);
        mRecyclerView.addHeaderView(headView);
        //首页下拉是显示刷新view
        slRefresh.setOnRefreshListener(refreshLayout -> {
            getBannerPictures(areaId);
            //获取所有车辆
            getAllCarBrand();

            // The indicator closes after a fixed 1500 ms delay, not when the two requests finish.
            // Neither request reports completion back to the refresh layout.
            refreshLayout.finishRefresh(1500);
        });
    }

    @Override
    protected void initData() {
        areaId = getUserModel().getAreaId();
        //轮播图
        getBannerPictures(areaId);
        //获取所有车辆
        getAllCarBrand();
    }

    /**
     * Loads every brand, tags each with a sort letter and sorts the list for the adapter. If the
     * request fails, the same grouping runs on the list from getAllCarBeans. Results arrive on the
     * main thread and are tied to this fragment's lifecycle through RxLife.
     */
    private void getAllCarBrand() {
        RxHttp.get("/api/System/Sys/getAllCarBrand")
                .asResponseList(CarBrandBean.class)
                .doOnSubscribe(disposable -> {})
                .doFinally(() -> {})
                .to(RxLife.toMain(this))
                .subscribe(carBeans -> {
                    // An empty response shows the empty state and leaves the adapter's current
                    // data unchanged.
                    if (carBeans.size()>0) {
                        // The fresh list is handed over here. The error branch later builds its
                        // list from getAllCarBeans.
                        setAllCarBeans(carBeans);
                        // Cleared first so repeated refreshes don't append duplicate brands.
                        carBrandBeanArrayList.clear();
                        characterParser = CharacterParser.getInstance();
                        pinyinComparator = new PinyinComparator();

                        for (int i = 0; i < carBeans.size(); i++) {
                            String pinyin = characterParser.getSelling(carBeans.get(i).getF_BrandName());
                            // Only the first pinyin character counts. For example, pinyin starting
                            // "bao" gives "B", while one starting with a digit such as "3" fails
                            // the A–Z test and is filed under "#".
                            String Fristletters = pinyin.substring(0, 1).toUpperCase();
                            CarBrandBean carBrandBean = carBeans.get(i);
                            if (Fristletters.matches("[A-Z]")) {
                                carBrandBean.setSortLetters(Fristletters.toUpperCase());
                            } else {
                                carBrandBean.setSortLetters("#");
                            }
                            carBrandBeanArrayList.add(carBrandBean);
                        }
                        // 根据a-z进行排序源数据
                        Collections.sort(carBrandBeanArrayList, pinyinComparator);
                        // The header entry is inserted after sorting, so it stays at index 0
                        // whatever the comparator does. onItemClick ignores positions of the
                        // hot-brands view type.
                        carBrandBeanArrayList.add(0,new CarBrandBean("热门品牌","热"));
                        mAdapter.setData(carBrandBeanArrayList);
                        showComplete();
                    } else {
                        showEmpty();
                    }
                },(e)->{
                    // Fallback when the request errors. It uses the same grouping as the success
                    // path, applied to getAllCarBeans.
                    List<CarBrandBean> carBeans = getAllCarBeans();
                    if (carBeans.size()>0) {
                        carBrandBeanArrayList.clear();
                        characterParser = CharacterParser.getInstance();
                        pinyinComparator = new PinyinComparator();

                        for (int i = 0; i < carBeans.size(); i++) {
                            String pinyin = characterParser.getSelling(carBeans.get(i).getF_BrandName());
                            String Fristletters = pinyin.substring(0, 1).toUpperCase();
                            CarBrandBean carBrandBean = carBeans.get(i);
                            if (Fristletters.matches("[A-Z]")) {
                                carBrandBean.setSortLetters(Fristletters.toUpperCase());
                            } else {
                                carBrandBean.setSortLetters("#");
                            }
                            carBrandBeanArrayList.add(carBrandBean);
                        }
                        // 根据a-z进行排序源数据
                        Collections.sort(carBrandBeanArrayList, pinyinComparator);
                        carBrandBeanArrayList.add(0,new CarBrandBean("热门品牌","热"));
                        mAdapter.setData(carBrandBeanArrayList);
                        showComplete();
                    } else {
                        // Shown only when there is no fallback data either. The retry reloads both
                        // the brands and the banner for the current areaId.
                        showError(listener->{
                            getAllCarBrand();
                            getBannerPictures(areaId);
                        });
                    }

                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // banner is assigned only in initView, so these lifecycle hooks check for null before
        // starting, stopping or destroying it.
        if (banner != null)
            banner.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null)
            banner.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (banner != null)
            banner.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        UserModel userModel = getUserModel();
        // On every resume this overrides any label set by initView or setLocationCity. A shop
        // account whose pass flag is "2" and which has a shop area name shows that name. Every
        // other case shows the user's area name.
        if("2".equals(userModel.getF_ShopIsPass())&&!TextUtils.isEmpty(userModel.getF_ShopAreaName())){
            mAddressView.setText(userModel.getF_ShopAreaName());
        }else {
            mAddressView.setText(userModel.getAreaName());
        }
    }


    /**
     * Returns the inverse of the parent's setting for this screen.
     */
    @Override
    public boolean isStatusBarEnabled() {

        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    /**
     * Safe to call before views are bound: the label is updated only when it exists, and the value
     * is always kept in city for initView.
     */
    public void setLocationCity(String city) {
        if (mAddressView != null) {
            mAddressView.setText(city);
        }
        this.city = city;
    }


    @OnClick({R.id.tv_hint, R.id.tv_test_address})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_hint:
                startActivity(SearchActivity.class);
                break;
            case R.id.tv_test_address:
                // The same "2" pass flag as in onResume blocks area switching and shows a toast
                // instead of opening the area picker.
                if ("2".equals(getUserModel().getF_ShopIsPass())) {
                    ToastUtils.showShort("已认证店铺账号不可切换地区");
                } else {
                    Intent intent = new Intent(getAttachActivity(), SelectAreaActivity.class);
                    // Tells SelectAreaActivity that it was opened from the home page.
                    intent.putExtra("status", SelectAreaActivity.homePageJumpActivityStatus);
                    startActivity(intent);

                }
                break;
            default:
                break;
        }
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_thread_recommend://线索推荐
                startActivity(ClueRecordActivity.class);
                break;
            case R.id.ll_enquiry://询价记录
                startActivity(AskPriceRecordActivity.class);
                break;
            case R.id.ll_subscribe_record://预约记录
                startActivity(SubscribeRecordActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The hot-brands entry is not a brand, so tapping it opens nothing. Every other item
        // passes its id and name to the model screen.
        if (mAdapter.getItemViewType(position) == HomepageAdapter.VIEW_TYPE_HOT) return;
        Intent intent = new Intent(getAttachActivity(), CarModelActivity.class);
        intent.putExtra("car_id", mAdapter.getItem(position).getF_Id());
        intent.putExtra("car_brand", mAdapter.getItem(position).getF_BrandName());
        startActivity(intent);
    }

    /**
     * Sticky, so an event posted before this fragment registered is still delivered when it
     * registers. Code 18 carries an AreaBean.ChildrenBean. It updates the label and areaId and
     * reloads only the banner, because the brand request takes no area.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetMessage(MessageEvent messageEvent) {
        switch (messageEvent.getCode()) {
            case 18:
                final AreaBean.ChildrenBean areaBean = (AreaBean.ChildrenBean) messageEvent.getData();
                mAddressView.setText(areaBean.getF_FullName());
                areaId = areaBean.getF_Id();
                getBannerPictures(areaBean.getF_Id());
                break;
            default:
                break;
        }

    }

    /**
     * Requests banner pictures for the given area with picType fixed to "0". A non-empty result
     * replaces the banner data and sets a listener that opens each item's jump URL in
     * BrowserActivity. An empty result gives the banner one blank RotatePicturesBean, so it still
     * has a page. Errors are ignored, so the banner keeps whatever it showed before.
     */
    private void getBannerPictures(String areaId) {
        RxHttp.get("/api/System/Sys/getRotatePictures?picType=%s&F_AreaId=%s", "0", areaId)
                .asResponseList(RotatePicturesBean.class)
                .doOnSubscribe(disposable -> {})
                .doFinally(() -> {})
                .to(RxLife.toMain(this))
                .subscribe(bannerLuntus -> {
                    if (bannerLuntus.size() > 0) {
                        banner.setVisibility(View.VISIBLE);
                        bannerAdapter.updateData(bannerLuntus);
                        // Set again on every non-empty load. In the empty case it is left as it
                        // was, so it may still be null.
                        bannerAdapter.setOnBannerListener((data, position) -> {
                            BrowserActivity.start(getAttachActivity(), data.getF_JumpUrl());
                        });
                    } else {
                        RotatePicturesBean bannerBean = new RotatePicturesBean();
                        bannerAdapter.updateData(Arrays.asList(bannerBean));
                    }
                },(e)->{

                });
    }

    /**
     * Supplies the layout that StatusAction uses; showComplete, showEmpty and showError above go
     * through this interface.
     */
    @Override
    public HintLayout getHintLayout() {
        return hlStatusHint;
    }
}
