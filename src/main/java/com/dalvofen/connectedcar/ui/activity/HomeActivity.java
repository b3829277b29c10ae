/*
 * Hosts the three-tab main screen and, on start, settles the user's service area. initData fetches
 * the latest version and the list of open areas in parallel, builds the pager, then starts
 * location, shows a saved city name, or asks for location permission. Location fixes and the area
 * list can arrive in either order, so pendingLocation holds a fix until areaIdPrefixes exists.
 * receivedLocationCallback then picks the area, saves it to the user model, posts it to the server
 * and shows it on the home page. The bottom bar hides while the soft keyboard is open.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.dalvofen.base.BaseDialog;
import com.dalvofen.base.BaseFragmentAdapter;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.common.MyFragment;
import com.dalvofen.connectedcar.helper.ActivityStackManager;
import com.dalvofen.connectedcar.helper.DoubleClickHelper;
import com.dalvofen.connectedcar.http.bean.AreaBean;
import com.dalvofen.connectedcar.http.bean.CommonBean;
import com.dalvofen.connectedcar.http.bean.VersionBean;
import com.dalvofen.connectedcar.model.UserModel;
import com.dalvofen.connectedcar.other.AppConfig;
import com.dalvofen.connectedcar.other.KeyboardWatcher;
import com.dalvofen.connectedcar.ui.dialog.MessageDialog;
import com.dalvofen.connectedcar.ui.dialog.UpdateDialog;
import com.dalvofen.connectedcar.ui.fragment.HomePageFragment;
import com.dalvofen.connectedcar.ui.fragment.MessageFragment;
import com.dalvofen.connectedcar.ui.fragment.MineFragment;
import com.rxjava.rxlife.RxLife;
import com.tencent.mmkv.MMKV;

import java.util.List;

import rxhttp.RxHttp;

/**
 * 首页界面
 */
public final class HomeActivity extends MyActivity implements KeyboardWatcher.SoftKeyboardStateListener,
        BottomNavigationView.OnNavigationItemSelectedListener{

    public static final String KEY_EXTRAS = "extras";

    public static final String KEY_MESSAGE = "message";

    public static final String KEY_TITLE = "title";

    /**
     * 是否处于前台
     */
    public static boolean isForeground = false;

    public static final String MESSAGE_RECEIVED_ACTION =
            "com.dalvofen.connectedcar.MESSAGE_RECEIVED_ACTION";

    @BindView(R.id.bv_home_navigation)
    BottomNavigationView mBottomNavigationView;

    @BindView(R.id.vp_home_pager)
    ViewPager mViewPager;

    /** 权限申请 */
    private String[] permissionArray;

    /** 页面适配器 */
    private BaseFragmentAdapter<MyFragment> mPagerAdapter;

    //定位所用数据
    private String[] areaIdPrefixes;
    //可开通区域取到之前收到的定位结果
    private BDLocation pendingLocation;
    /**
     * Kept as a field because location results and the permission dialogs write the city name into
     * it; initData creates it before any of those paths can run.
     */
    private HomePageFragment homePageFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        // A null tint list makes the menu icons draw in their own colours instead of the default
        // tint.
        mBottomNavigationView.setItemIconTintList(null);
        mBottomNavigationView.setOnNavigationItemSelectedListener(this);

        // 注册软键盘监听
        KeyboardWatcher.with(this).setListener(this);
    }

    @Override
    protected void initData() {
        //声明权限
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P){
            // On API 28 (Android 9) and below, the phone-state permission is requested along with
            // the two location ones; newer versions ask for location only.
            permissionArray = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};
        }else {
            permissionArray = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        }
        //从服务器获取最新版本信息
        getVersion();
        //获取所有对应的区域Code编码，便于定位后判断是否在服务范围内
        getProvinceAndCity();
        //展示Fragment
        mPagerAdapter = new BaseFragmentAdapter<>(this);
        // The order of addFragment calls fixes the page indexes: 0 home, 1 messages, 2 mine.
        // onNewIntent relies on this when it jumps to index 1.
        homePageFragment = HomePageFragment.newInstance();
        mPagerAdapter.addFragment(homePageFragment);
        mPagerAdapter.addFragment(MessageFragment.newInstance());
        mPagerAdapter.addFragment(MineFragment.newInstance());
        mViewPager.setAdapter(mPagerAdapter);
        // A limit equal to the page count keeps all three fragments alive, so switching tabs never
        // recreates them.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        //判断权限
        if (XXPermissions.isHasPermission(this, permissionArray)){
            //MMKV判断是否第一次定位
            if (MMKV.defaultMMKV().decodeBool("is_first_location", true)){
                //第一次定位时启动定位
                initLocation();
                // Location runs only while the first-location flag is still true.
                // receivedLocationCallback clears the flag only after the fix is matched to an
                // area, so a fix that must wait for the area list does not clear it.
                locationHelper.start();
            }
            //非第一次定位时显示已保存的城市名称
            else {
                //判断商家审核情况，审核通过显示商家城市名称
                if ("2".equals(getUserModel().getF_ShopIsPass())){
                    // Approved merchants see the shop's area name; everyone else sees the area
                    // name saved on the user model.
                    homePageFragment.setLocationCity(getUserModel().getF_ShopAreaName());
                }
                //否则显示定位到的城市
                else {
                    homePageFragment.setLocationCity(getUserModel().getAreaName());
                }
            }
        }
        //否则申请权限
        else {
            // Without the permissions, the request flow decides what to show, so no location is
            // started here.
            requestLoactionPermissions();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A launch flagged with the notification extra jumps to the messages tab. Both the bar and
        // the pager are set so they stay in step.
        if (intent.getBooleanExtra("notification", false)){
            mBottomNavigationView.setSelectedItemId(mBottomNavigationView.getMenu().getItem(1).getItemId());
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * 版本更新
     */
    private void getVersion(){
        // Failures are ignored, so no dialog appears when the request fails. RxLife ties the
        // subscription to this activity and delivers results on the main thread.
        RxHttp.get("/api/System/Sys/getVersion")
                .asClass(VersionBean.class)
                .to(RxLife.toMain(this))
                .subscribe(versionBean -> {
                    // Only result 1 carries a version string to parse.
                    if (versionBean.getResult() == 1){
                        showUpdateDialog(versionBean.getVersion());
                    }
                }, e -> {});
    }

    /**
     * 获取可开通区域的省份城市
     */
    private void getProvinceAndCity(){
        RxHttp.get("/api/System/Sys/getProvinceAndCity")
                .asResponseList(AreaBean.class)
                .to(RxLife.toMain(this))
                .subscribe(areaBeans -> {
                    // An empty list leaves areaIdPrefixes null, so later location fixes keep
                    // waiting in pendingLocation.
                    if (areaBeans.size() > 0){
                        areaIdPrefixes = new String[areaBeans.size()];
                        for (int i = 0; i < areaBeans.size(); i++) {
                            // Only the first three characters of each area id are kept, so each id
                            // needs at least three characters. For the id "410100" the stored
                            // prefix is "410".
                            areaIdPrefixes[i] = areaBeans.get(i).getF_Id().substring(0, 3);
                        }
                        //定位结果先到时，取到区域后再判断
                        if (pendingLocation != null){
                            // Replays a fix that arrived before the list, now that it can be
                            // matched against the prefixes.
                            receivedLocationCallback(pendingLocation.getLongitude(), pendingLocation.getLatitude(), pendingLocation);
                        }
                    }
                }, e -> {

                });
    }

    private void showUpdateDialog(String version){
        // The server string packs four comma-separated fields: code, name, forced flag and
        // download URL. For "12,1.2.0,1,u" the parse gives versionCode 12, versionName "V1.2.0",
        // isForced true and url "u".
        String[] versionStr = version.split(",");
        int versionCode = 0;
        String versionName = "";
        boolean isForced = false;
        String url = "";
        try {
            versionCode = Integer.parseInt(versionStr[0]);//版本号
            versionName = "V" + versionStr[1];//版本名
            isForced = "1".equals(versionStr[2]);//是否强制
            url = versionStr[3];//下载地址
        } catch (NumberFormatException e) {
            // Only a non-numeric version code lands here. The user sees a toast and no dialog is
            // shown.
            ToastUtils.showShort("版本更新出错");
            return;
        }
        //判断mmkv中是否设置过不提示升级，且未设置过最新版本的升级提示
        boolean isNotTips = MMKV.defaultMMKV().decodeBool("dialog_not_tips", false);
        String notTipsVersion = MMKV.defaultMMKV().decodeString("not_tips_version", "");
        // The skip applies only when the saved version equals this exact "V"-prefixed name, so a
        // newer release shows the dialog again.
        if (isNotTips && notTipsVersion.equals(versionName)){
            LogUtils.d("设置了不提示升级");
            return;
        }
        // The dialog appears only when the server's code is higher than the installed one; an
        // equal or lower code does nothing.
        if (versionCode > AppConfig.getVersionCode()){
            //显示升级对话框
            new UpdateDialog.Builder(this)
                    .setVersionName(versionName)
                    .setForceUpdate(isForced)
                    .setUpdateLog("修复Bug\n优化用户体验")
                    .setDownloadUrl(url)
                    .show();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Pages are chosen by fragment class. Returning true lets the bar mark the tapped item as
        // selected; an unknown id returns false and leaves the selection unchanged.
        switch (item.getItemId()){
            case R.id.menu_home:
                mPagerAdapter.setCurrentItem(HomePageFragment.class);
                return true;
            case R.id.home_message:
                mPagerAdapter.setCurrentItem(MessageFragment.class);
                return true;
            case R.id.home_me:
                mPagerAdapter.setCurrentItem(MineFragment.class);
                return true;
        }
        return false;
    }

    /**
     * Called from initData and from the cancel button of the denial dialog, so the user can be
     * asked again and again until they confirm the denial.
     */
    private void requestLoactionPermissions(){
        XXPermissions.with(this)
                .permission(permissionArray)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // This is the same branch as in initData: once permission is granted,
                        // start a first location or show the saved city name.
                        if (MMKV.defaultMMKV().decodeBool("is_first_location", true)){
                            //第一次定位时启动定位
                            initLocation();
                            locationHelper.start();
                        } else {
                            //判断商家审核情况
                            if ("2".equals(getUserModel().getF_ShopIsPass())){
                                homePageFragment.setLocationCity(getUserModel().getF_ShopAreaName());
                            }
                            //否则显示定位到的城市
                            else {
                                homePageFragment.setLocationCity(getUserModel().getAreaName());
                            }
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        // Every denial, including a permanent one, shows the same dialog.
                        showNoPermissionDialog();
                    }
                });
    }

    /**
     * 显示无权限对话框
     */
    private void showNoPermissionDialog(){
        new MessageDialog.Builder(this)
                .setTitle("权限请求")
                .setMessage("拒绝定位权限将无法定位所在城市，是否拒绝？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Confirming the denial puts a failure text in place of the city and stops
                        // asking.
                        homePageFragment.setLocationCity("定位失败");
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        // Cancel means the user does not want to refuse, so the permission request
                        // runs again.
                        requestLoactionPermissions();
                    }
                }).show();
    }

    /**
     * 键盘显示与隐藏的监听
     */

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        // 键盘弹出时隐藏底部导航栏
        mBottomNavigationView.setVisibility(View.GONE);
    }

    @Override
    public void onSoftKeyboardClosed() {
        // 键盘关闭时显示底部导航栏
        mBottomNavigationView.setVisibility(View.VISIBLE);
    }

    /**
     * Each key goes first to the page now shown; the activity's default handling runs only if that
     * page returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 当前Fragment处理了按键事件则不再交给Activity处理
        MyFragment fragment = mPagerAdapter.getCurrentFragment();
        if (fragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 双击退出应用
     */
    @Override
    public void onBackPressed() {
        // The first press only shows the exit hint. A second press within the helper's window
        // sends the task to the back and, 300 ms later, finishes every activity on the stack.
        if (DoubleClickHelper.isOnDoubleClick()) {
            // 移到后台而不是销毁
            moveTaskToBack(false);
            postDelayed(() -> ActivityStackManager.getInstance().finishAllActivities(), 300);
            return;
        }
        toast(R.string.home_exit_hint);
    }

    @Override
    protected void onDestroy() {
        // Detaching the adapter and listener before super drops the pager's and bar's references
        // to the fragments and to this activity.
        mViewPager.setAdapter(null);
        mBottomNavigationView.setOnNavigationItemSelectedListener(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // isForeground is static, so other code can check whether this screen is resumed. It is
        // true only between onResume and onPause.
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    /**
     * 定位成功之后设置区域并更新用户区域
     * @param longitude 经度
     * @param latitude 纬度
     * @param location 定位结果
     */
    @Override
    protected void receivedLocationCallback(double longitude, double latitude, BDLocation location) {
        //还没有可开通区域时无法判断，先保存定位结果，不清除第一次定位的标记
        if (areaIdPrefixes == null){
            // Only the latest fix is kept; getProvinceAndCity replays it once the list arrives.
            pendingLocation = location;
            return;
        }
        // Cleared so the same fix is not replayed a second time.
        pendingLocation = null;
        String adCode = location.getAdCode();
        // The last two digits of the adCode become "00". For example, the adCode "410305" gives
        // "410300".
        String contractAreaCode = location.getAdCode().substring(0, adCode.length() - 2) + "00";
        String cityName = location.getCity();
        // The flag is cleared only here, after the area list exists, so later starts show the
        // saved name instead of locating.
        MMKV.defaultMMKV().encode("is_first_location", false);
        //更新用户的AreaCode和City
        UserModel userModel = getUserModel();
        //在最新可开通城市中判断是否能为此用户提供服务，否则设置默认服务城市为石家庄
        boolean isDefaultServer = true;
        // A fix matches when the derived code starts with any stored three-character prefix. For
        // example, "410300" matches the prefix "410".
        for (int i = 0; i < areaIdPrefixes.length; i++) {
            if (contractAreaCode.startsWith(areaIdPrefixes[i])){
                isDefaultServer = false;
                break;
            }
        }
        // With no match, the fixed default city and code are used, then saved and sent like a real
        // result.
        if (isDefaultServer){
            cityName = "石家庄市";
            contractAreaCode = "130100";
        }
        userModel.setAreaName(cityName);
        userModel.setAreaId(contractAreaCode);
        // The model is written back before the server update, which reads the user id through
        // getUserModel.
        setUserModel(userModel);
        //更新服务器上的用户区域ID
        updateAreaId(contractAreaCode);
        //设置定位城市名称
        homePageFragment.setLocationCity(cityName);
    }

    /**
     * 更新用户所属地区
     * @param areaId 地区 Code
     */
    private void updateAreaId(String areaId){
        // The user id and area code are formatted into the query string. Errors are ignored, and
        // only result 1 is logged.
        RxHttp.postForm("/api/Business/User/UpdateAreadId?keyvalue=%s&F_AreaId=%s", getUserModel().getUserId(), areaId)
                .asClass(CommonBean.class)
                .to(RxLife.toMain(this))
                .subscribe(commonBean -> {
                    if (commonBean.getResult() == 1){
                        LogUtils.d("更新位置成功");
                    }
                }, e -> {});
    }
}
