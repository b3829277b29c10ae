/*
 * Shows the launch screen and decides where to go next, racing network work against a fixed
 * three-second timer. initData loads an ad image from the server, either reusing a file cached in
 * the app files directory or downloading it, and stores phone and agreement parameters in MMKV.
 * When the timer fires, it reads shared fields that only the network callbacks write:
 * isImgResponse, showFilePath, showTime and jumpUrl. If an image is ready it shows the image with
 * a countdown; otherwise it leaves at once for login selection or home. onDestroy disposes both
 * timers so that no navigation happens after the screen is gone.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.aop.SingleClick;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.http.bean.ParamBean;
import com.dalvofen.connectedcar.http.bean.RotatePicturesBean;
import com.dalvofen.connectedcar.http.bean.TokenBean;
import com.dalvofen.connectedcar.http.glide.GlideApp;
import com.dalvofen.connectedcar.model.UserModel;
import com.dalvofen.connectedcar.other.AppConfig;
import com.rxjava.rxlife.RxLife;
import com.tencent.mmkv.MMKV;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rxhttp.RxHttp;

/**
 *    desc   : 闪屏页
 */
public class SplashActivity extends MyActivity {
    /**
     * Read from MMKV with a default of true, so an install with no stored flag goes to
     * LoginSelectActivity; every exit path uses it to choose between login selection and home.
     */
    private boolean isFirstLogin; // 是否是第一次登录

    @BindView(R.id.tv_splash_debug)
    View mDebugView;

    @BindView(R.id.iv_bg)
    AppCompatImageView ivBg;
    @BindView(R.id.tv_count_down)
    AppCompatTextView tvCountDown;

    /**
     * Becomes true only once showFilePath names a local file, after a cache hit or a finished
     * download. The timer reads it once, so an image that arrives after three seconds is not shown
     * on this launch, but its file name is saved for the next one.
     */
    private boolean isImgResponse = false;

    private String showFilePath = "";
    private String jumpUrl;
    /**
     * Countdown length in seconds, taken from the first picture; it stays 0 when no picture was
     * received.
     */
    private int showTime;

    private Disposable jumpDisposable;
    private Disposable countdownDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        if (AppConfig.isDebug()) {
            mDebugView.setVisibility(View.VISIBLE);
        } else {
            mDebugView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initData() {
        // 判断是否是第一次登录
        isFirstLogin = MMKV.defaultMMKV().decodeBool("is_first_login", true);

        //获取闪屏图的路径或者下载闪屏图
        getRotatePictures();

        // 获取手机号码正则表达式
        getPhoneRegex();

        //设置请求头
        RxHttp.setOnParamAssembly(param -> {
            // The lambda reads the token each time a request is assembled rather than capturing it
            // once, so a token set later is still sent.
            param.addHeader("Authorization", getUserModel().getToken());
        });
        //3秒后显示广告图，没有广告图则进入下一页面
        countdownDisposable = Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((l) -> {
                    if (isImgResponse) {
                        GlideApp.with(this)
                                .load(showFilePath)
                                .into(ivBg);

                        tvCountDown.setVisibility(View.VISIBLE);
                        ADcountdown();

                        // Opening the ad finishes this screen, and onDestroy then disposes the
                        // running countdown, so its completion does not navigate a second time.
                        ivBg.setOnClickListener(v->{
                            //打开广告页面
                            ADWebActivity.start(this, jumpUrl);
                            finish();
                        });


                    } else {
                        if (isFirstLogin) {
                            //进入登录选择页面
                            startActivity(LoginSelectActivity.class);
                        } else {
                            //进入主页
                            startActivity(HomeActivity.class);
                        }
                        finish();
                    }
                });
    }

    /**
     * 获取闪屏广告图
     */
    private void getRotatePictures() {

        // Fills picType with "1" and F_AreaId with an empty value in the query string.
        RxHttp.get("/api/System/Sys/getRotatePictures?picType=%s&F_AreaId=%s", "1", "")
                .asResponseList(RotatePicturesBean.class)
                .to(RxLife.toMain(this))
                .subscribe(new Consumer<List<RotatePicturesBean>>() {
                    @Override
                    public void accept(List<RotatePicturesBean> rotatePicturesBean) throws Throwable {
                        //获取MMKV保存的图片的文件名
                        String savedFileName = MMKV.defaultMMKV().decodeString("splash_img_download", "");
                        //有广告图
                        if (rotatePicturesBean.size() > 0) {
                            LogUtils.d("请求启动图成功");
                            // Only the first picture in the list is used; the others are ignored.
                            RotatePicturesBean pictures = rotatePicturesBean.get(0);
                            showTime = pictures.getF_ShowTime();
                            String url = pictures.getF_PicUrl();
                            jumpUrl = pictures.getF_JumpUrl();
                            //获取Url的文件名
                            String picFileName = FileUtils.getFileName(url);
                            // A cache hit compares only the file name taken from the URL, so a new
                            // image published under the same file name reuses the old local file.
                            if (!TextUtils.isEmpty(savedFileName) && savedFileName.equals(picFileName)) {
                                LogUtils.d("本地有缓存");
                                isImgResponse = true;
                                showFilePath = getFilesDir().getAbsolutePath() + File.separator + picFileName;
                            } else {
                                // Saves the file under the URL's file name in the files directory;
                                // isImgResponse stays false until the download succeeds.
                                downloadImg(url, getFilesDir().getAbsolutePath() + File.separator + picFileName);
                            }

                        } else {
                            //无广告图，删除之前旧的。
                            if (!TextUtils.isEmpty(savedFileName)) {
                                // An empty list means no ad, so the stored name and its file are
                                // removed and later launches skip the image.
                                clearImageCache(savedFileName);
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        //请求失败
                        LogUtils.d("获取闪屏图失败");
                    }
                });
    }

    /**
     * 获取token
     */
    private void getToken() {
        // Asks for a password-grant token and joins token_type and access_token with a space, for
        // example "Bearer" and "abc" give "Bearer abc". The result is stored in the user model and
        // replaces the header hook with this fixed string.
        RxHttp.postForm("/oauth2/token")
                .add("username", "YOUR_TOKEN_USERNAME")
                .add("password", "YOUR_TOKEN_PASSWORD")
                .add("grant_type", "password")
                .asClass(TokenBean.class)
                .to(RxLife.toMain(this))
                .subscribe(tokenBean -> {
                    String type = tokenBean.getToken_type();
                    String access_token = tokenBean.getAccess_token();
                    String token = type + " " + access_token;
                    //将token存入本地
                    UserModel userModel = getUserModel();
                    userModel.setToken(token);
                    setUserModel(userModel);

                    //将token设置成全局变量
                    RxHttp.setOnParamAssembly(param -> {
                        param.addHeader("Authorization", token);
                    });
                }, throwable -> {
                    LogUtils.d(throwable.getMessage());
                });
    }

    private void ADcountdown() {
        // Emits 0 through showTime, the first value at once and then one per second. With showTime
        // 3 it emits 0, 1, 2, 3, and the label shows 3, 2, 1, 0. Completion comes right after the
        // last value and triggers navigation. With showTime 0 it emits one value and completes at
        // once.
        jumpDisposable = Flowable.intervalRange(0, showTime + 1, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    LogUtils.d("倒计时回调" + aLong);
                    if (tvCountDown != null) {
                        //  需要判空，会报错说空
                        tvCountDown.setText(Math.abs(aLong - showTime) + " 跳转");
                    }

                })
                .doOnComplete(() -> {
                    if (isFirstLogin) {
                        //进入登录页面
                        startActivity(LoginSelectActivity.class);
                    } else {
                        //进入主页
                        startActivity(HomeActivity.class);
                    }
                    finish();
                })
                .subscribe();
    }

    /**
     * 下载图片
     */
    private void downloadImg(String url, String filePath) {
        // Turning assembly off skips the header hook, so no Authorization header is sent to the
        // image URL.
        RxHttp.get(url)
                .setAssemblyEnabled(false)
                .asDownload(filePath)
                .to(RxLife.toMain(this))
                .subscribe(savedPath -> {
                    LogUtils.d("缓存图片成功");
                    //文件缓存成功，保存文件路径，保存图片文件名
                    this.showFilePath = savedPath;
                    // Stores the file name of the path actually written, which is what the check
                    // in getRotatePictures compares against on the next launch.
                    MMKV.defaultMMKV().encode("splash_img_download", FileUtils.getFileName(this.showFilePath));
                    isImgResponse = true;
                }, throwable -> {
                    LogUtils.d(throwable.getMessage());
                });
    }

    /**
     * 清除图片缓存
     */
    private void clearImageCache(String savedFileName) {
        // Logs before deleting, whether or not the file exists; the stored key is removed in
        // either case.
        LogUtils.d("删除成功");
        MMKV.defaultMMKV().remove("splash_img_download");
        File file = new File(getFilesDir().getAbsolutePath() + File.separator + savedFileName);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    /**
     * 获取手机号码正则表达式
     */
    private void getPhoneRegex() {
        // 获取手机号码正则表达式
        RxHttp.get("/api/System/Sys/getParam")
                .add("paramEnum", "")
                .asClass(ParamBean.class)
                .to(RxLife.toMain(this))
                .subscribe(paramBean -> {
                    // A result of 1 counts as success; any other value stores nothing and keeps
                    // whatever was saved earlier.
                    if (paramBean.getResult() == 1) {
                        //保存到本地
                        MMKV.defaultMMKV().encode("phone_regex", paramBean.getMobileCheck());
                        //隐私协议
                        MMKV.defaultMMKV().encode("car_privacy", paramBean.getCarPrivacy());
                        //使用协议
                        MMKV.defaultMMKV().encode("car_agreement", paramBean.getCarAgreement());
                    }
                }, throwable -> {
                    LogUtils.e("获取手机正则表达式失败");
                });
    }

    @OnClick(R.id.tv_count_down)
    @SingleClick
    public void onViewClicked(View view) {
        // Lets the user skip the countdown; the later onDestroy disposes the countdown so its
        // completion cannot start a second activity.
        if (view.getId() == R.id.tv_count_down) {
            if (isFirstLogin) {
                //进入登录页面
                startActivity(LoginSelectActivity.class);
            } else {
                //进入主页
                startActivity(HomeActivity.class);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either field may still be null if the timer never fired or no image was shown, hence the
        // separate null checks.
        if (jumpDisposable != null)
            jumpDisposable.dispose();
        if (countdownDisposable != null)
            countdownDisposable.dispose();
    }

}
