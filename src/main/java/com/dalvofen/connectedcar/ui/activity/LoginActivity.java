/*
 * Login screen that checks the phone number and password, posts them to the token endpoint, stores
 * the returned profile and token, and then opens the home screen. Both static start methods and
 * onClick run through AspectJ advice. Join points are built from static parts prepared in the
 * static initializer, and annotation lookups are cached in static fields. Closures carry the
 * arguments into the matching *Body methods. start(Context) first checks the network and then
 * applies debug logging, while onClick drops repeated taps on the same view. A keyboard watcher
 * slides the form up when the soft keyboard would cover it.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.aop.CheckNet;
import com.dalvofen.connectedcar.aop.CheckNetAspect;
import com.dalvofen.connectedcar.aop.DebugLog;
import com.dalvofen.connectedcar.aop.DebugLogAspect;
import com.dalvofen.connectedcar.aop.SingleClick;
import com.dalvofen.connectedcar.aop.SingleClickAspect;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.helper.ActivityStackManager;
import com.dalvofen.connectedcar.helper.InputTextHelper;
import com.dalvofen.connectedcar.http.bean.LoginBean;
import com.dalvofen.connectedcar.http.bean.UserInfo;
import com.dalvofen.connectedcar.model.UserModel;
import com.dalvofen.connectedcar.other.KeyboardWatcher;
import com.dalvofen.connectedcar.push.TagAliasOperatorHelper;
import com.dalvofen.connectedcar.utils.AppUtils;
import com.dalvofen.connectedcar.utils.MD5Util;
import com.dalvofen.umeng.UmengClient;
import com.dalvofen.widget.view.FormatEditText;
import com.rxjava.rxlife.RxLife;
import com.tencent.mmkv.MMKV;

import java.lang.annotation.Annotation;
import java.util.Calendar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import rxhttp.RxHttp;

public final class LoginActivity extends MyActivity
        implements KeyboardWatcher.SoftKeyboardStateListener {

    /**
     * AspectJ 织入所需的注解缓存与连接点
     */
    private static Annotation startWithCredentialsAnnotation;
    /**
     * The cached annotations start out null and are filled by reflection on the first call to
     * their method; later calls reuse them.
     */
    private static Annotation startDebugLogAnnotation;
    private static Annotation startCheckNetAnnotation;
    private static Annotation onClickAnnotation;
    /**
     * The static parts must be ready before any start or onClick call, because Factory.makeJP
     * reads them; the static initializer guarantees this.
     */
    private static JoinPoint.StaticPart startWithCredentialsPart;
    private static JoinPoint.StaticPart startPart;
    private static JoinPoint.StaticPart onClickPart;

    @BindView(R.id.et_login_phone)
    FormatEditText mPhoneView;
    @BindView(R.id.et_login_password)
    FormatEditText mPasswordView;
    @BindView(R.id.btn_login_commit)
    Button mCommitView;
    @BindView(R.id.ll_login_body)
    LinearLayout mBodyLayout;
    @BindView(R.id.tv_login_forget)
    AppCompatTextView tvLoginForget;
    @BindView(R.id.tv_register)
    AppCompatTextView tvRegister;
    @BindView(R.id.v_login_blank)
    View mBlankView;

    /**
     * 动画时间
     */
    private final int mAnimTime = 300;

    static {
        // Runs once when the class loads, before any static start method can run.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LoginActivity.java", LoginActivity.class);
        // The signature strings must match the real declarations. Modifier values 9 and 1 are the
        // java.lang.reflect.Modifier bits for "public static" and "public".
        startWithCredentialsPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "start", "com.dalvofen.connectedcar.ui.activity.LoginActivity",
                        "android.content.Context:java.lang.String:java.lang.String", "context:phone:password", "", "void"), 76);
        startPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "start", "com.dalvofen.connectedcar.ui.activity.LoginActivity",
                        "android.content.Context", "context", "", "void"), 85);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dalvofen.connectedcar.ui.activity.LoginActivity",
                        "android.view.View", "v", "", "void"), 137);
    }

    @DebugLog
    public static void start(Context context, String phone, String password) {
        try {
            JoinPoint joinPoint = Factory.makeJP(startWithCredentialsPart, null, null, new Object[]{context, phone, password});
            DebugLogAspect aspect = DebugLogAspect.aspectOf();
            // The state array order (context, phone, password, join point) must match the indexes
            // read in LoginStartWithCredentialsClosure.run.
            ProceedingJoinPoint proceedingJoinPoint = new LoginStartWithCredentialsClosure(new Object[]{context, phone, password, joinPoint})
                    .linkClosureAndJoinPoint(65536);
            Annotation annotation = startWithCredentialsAnnotation;
            if (annotation == null) {
                annotation = LoginActivity.class.getDeclaredMethod("start", Context.class, String.class, String.class)
                        .getAnnotation(DebugLog.class);
                startWithCredentialsAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (DebugLog) annotation);
        } catch (Throwable throwable) {
            // rethrow lets checked exceptions from reflection or the advice leave unchanged,
            // without being declared or wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * The phone and password are put in the Intent as extras under the keys "phone" and
     * "password".
     */
    static final void startWithCredentialsBody(Context context, String phone, String password, JoinPoint joinPoint) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("password", password);
        context.startActivity(intent);
    }

    @DebugLog
    @CheckNet
    public static void start(Context context) {
        try {
            JoinPoint joinPoint = Factory.makeJP(startPart, null, null, context);
            CheckNetAspect aspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = startCheckNetAnnotation;
            if (annotation == null) {
                annotation = LoginActivity.class.getDeclaredMethod("start", Context.class).getAnnotation(CheckNet.class);
                startCheckNetAnnotation = annotation;
            }
            // The join point doubles as the ProceedingJoinPoint, and the check decides whether to
            // continue into startWithDebugLog.
            startCheckNetAdvice(context, joinPoint, aspect, proceedingJoinPoint, (CheckNet) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void startBody(Context context, JoinPoint joinPoint) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    // 无网络时提示并中止，否则继续执行带日志的 start
    private static final void startCheckNetAdvice(Context context, JoinPoint joinPoint, CheckNetAspect aspect,
            ProceedingJoinPoint proceedingJoinPoint, CheckNet checkNet) {
        // If the application or the connectivity service cannot be obtained, the check is skipped
        // and the start goes ahead.
        Application application = ActivityStackManager.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                // With no active network, or one that is not connected, the user gets a toast and
                // LoginActivity is not started.
                if (info == null || !info.isConnected()) {
                    ToastUtils.showShort(R.string.common_network);
                    return;
                }
            }
        }
        startWithDebugLog(context, proceedingJoinPoint);
    }

    private static final void startWithDebugLog(Context context, JoinPoint joinPoint) {
        try {
            DebugLogAspect aspect = DebugLogAspect.aspectOf();
            // The state holds the context and the outer join point, in the order
            // LoginStartClosure.run reads them.
            AroundClosure closure = new LoginStartClosure(new Object[]{context, joinPoint});
            ProceedingJoinPoint proceedingJoinPoint = closure.linkStackClosureAndJoinPoint(65536);
            Annotation annotation = startDebugLogAnnotation;
            if (annotation == null) {
                annotation = LoginActivity.class.getDeclaredMethod("start", Context.class).getAnnotation(DebugLog.class);
                startDebugLogAnnotation = annotation;
            }
            try {
                aspect.aroundJoinPoint(proceedingJoinPoint, (DebugLog) annotation);
                // unlink runs on both the normal path and the failure path, so the stack-linked
                // closure is always released before this method leaves.
                closure.unlink();
                return;
            } catch (Throwable e) {
                closure.unlink();
                throw e;
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public boolean isSwipeEnable() {
        return false;
    }

    @Override
    protected void initView() {
        // The commit button is enabled only when the phone text has exactly 11 characters and the
        // password has at least 6. For example, 10 digits keeps the button disabled whatever the
        // password is.
        InputTextHelper.with(this)
                .addView(mPhoneView)
                .addView(mPasswordView)
                .setMain(mCommitView)
                .setAlpha(true) // 当前是否将控件的透明度设置为禁用时的透明度
                .setListener(helper -> mPhoneView.getTextEx().length() == 11 && mPasswordView.getText().length() >= 6)
                .build();

        // All three views route their clicks to onClick, which passes them through the
        // single-click advice.
        setOnClickListener(R.id.btn_login_commit, R.id.tv_login_forget, R.id.tv_register);
    }

    @Override
    protected void initData() {
        // The 500 ms delay lets the layout finish measuring; before that, both heights could still
        // be 0 and the comparison would mean nothing.
        postDelayed(() -> {
            if (mBlankView.getHeight() > mBodyLayout.getHeight()) {
                // 如果空白区域高度大于主体区域，那么就监听软键盘的变化
                KeyboardWatcher.with(this)
                        .setListener(LoginActivity.this);
            }
        }, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed to UmengClient after the normal handling in super.
        UmengClient.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * {@link View.OnClickListener}
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        try {
            // The join point targets this activity with the clicked view as its only argument, and
            // the advice below decides whether the body runs.
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = onClickAnnotation;
            if (annotation == null) {
                annotation = LoginActivity.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(SingleClick.class);
                onClickAnnotation = annotation;
            }
            onClickSingleClickAdvice(this, view, joinPoint, aspect, proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 同一控件在间隔时间内的重复点击将被忽略
    private static final void onClickSingleClickAdvice(LoginActivity activity, View view, JoinPoint joinPoint,
            SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint, SingleClick singleClick) {
        // The arguments are scanned for a View, and the last View found is the one checked; a
        // click with no View argument is dropped completely.
        Object[] args = proceedingJoinPoint.getArgs();
        View clickedView = null;
        for (Object arg : args) {
            if (arg instanceof View) {
                clickedView = (View) arg;
            }
        }
        if (clickedView != null) {
            long timeInMillis = Calendar.getInstance().getTimeInMillis();
            // A click is dropped only when it comes within singleClick.value() ms of the last
            // accepted click and is on the same view id. For example, with a value of 1000, a tap
            // at 5000 ms after an accepted tap at 4500 ms on the same id is ignored, while a tap
            // on a different id goes through.
            if (timeInMillis
                    - SingleClickAspect.ajc$inlineAccessFieldGet$com_dalvofen_connectedcar_aop_SingleClickAspect$com_dalvofen_connectedcar_aop_SingleClickAspect$mLastTime(aspect)
                    < singleClick.value() && clickedView.getId()
                    == SingleClickAspect.ajc$inlineAccessFieldGet$com_dalvofen_connectedcar_aop_SingleClickAspect$com_dalvofen_connectedcar_aop_SingleClickAspect$mLastId(aspect)) {
                Log.i("SingleClick", "发生快速点击");
                return;
            }
            // The time and id are updated only for accepted clicks, so dropped taps never stretch
            // the window. This state lives in the aspect instance from aspectOf, not in the
            // activity.
            SingleClickAspect.ajc$inlineAccessFieldSet$com_dalvofen_connectedcar_aop_SingleClickAspect$com_dalvofen_connectedcar_aop_SingleClickAspect$mLastTime(aspect,
                    timeInMillis);
            SingleClickAspect.ajc$inlineAccessFieldSet$com_dalvofen_connectedcar_aop_SingleClickAspect$com_dalvofen_connectedcar_aop_SingleClickAspect$mLastId(aspect,
                    clickedView.getId());
            onClickBody(activity, view, proceedingJoinPoint);
        }
    }

    private static final void onClickBody(LoginActivity activity, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            case R.id.btn_login_commit:

                // getTextEx supplies the phone text, and both values are trimmed before they are
                // checked.
                String phone = activity.mPhoneView.getTextEx().trim();
                String password = activity.mPasswordView.getText().toString().trim();
                /*
                 * 手机号码
                 * */
                String sys_phone_regex = MMKV.defaultMMKV().decodeString("phone_regex");
                if (!TextUtils.isEmpty(sys_phone_regex)) {
                    if (!AppUtils.isMatch(sys_phone_regex, phone)) {
                        activity.toast(R.string.common_phone_input_error);
                        return;
                    }
                } else {
                    if (!RegexUtils.isMobileExact(phone)) {
                        activity.toast(R.string.common_phone_input_error);
                        return;
                    }
                }

                final String imei = DeviceUtils.getUniqueDeviceId();
                //极光推送注册ID
                String jpushRid = MMKV.defaultMMKV().decodeString("jpush_id");
                LogUtils.d(jpushRid);

                // The password is sent as its MD5 digest from MD5Util, never as the typed text.
                activity.doLogin(phone, MD5Util.getMD5Code(password), imei);

                break;
            case R.id.tv_login_forget:
                activity.startActivity(PasswordForgetActivity.class);
                break;
            case R.id.tv_register:
                activity.startActivity(RegisterActivity.class);
                break;
            default:
                break;
        }
    }

    private void doLogin(String username, String password, String imei) {

        // setAssemblyEnabled(false) keeps the global parameter assembly off this request, so the
        // Authorization header that getToken installs is not added to the login call.
        RxHttp.postJson("/token/login")
                .add("username",username)
                .add("password",password)
                .addHeader("Content-Type","application/json")
                .setAssemblyEnabled(false)
                .asClass(LoginBean.class)
                .to(RxLife.toMain(LoginActivity.this))
                .subscribe(loginBean -> {
                    // Results 200 and 1 count as success; 1000 shows the server's description; any
                    // other code is silently ignored.
                    if (loginBean.getResult() == 200 || loginBean.getResult() == 1) {
                        getToken(loginBean);
                    } else if (loginBean.getResult() == 1000) {
                        toast(loginBean.getDesc());
                    }
                }, throwable -> {
                    toast(throwable.getMessage());
                });
    }

    /**
     * Runs only after a successful login. It fills the user model, updates the first-run flags,
     * installs the auth header for later requests, and then replaces this screen with the home
     * screen.
     */
    protected void getToken(LoginBean loginBean) {
        UserInfo userInfo = loginBean.getData();

        // The push alias is set to the account, which is also stored as the phone below.
        setJpushAlias(userInfo.getF_Account());
        /*
         * 获取token
         * */
        String token = ("Bearer ") + loginBean.getToken();
        UserModel userModel = getUserModel();
        userModel.setToken(token);
        userModel.setPhone(userInfo.getF_Account());
        userModel.setUserId(userInfo.getF_Id());
        userModel.setAreaId(userInfo.getF_AreaId());
        userModel.setAreaName(userInfo.getF_FullName());
        userModel.setNickName(userInfo.getF_NickName());//昵称
        userModel.setInvitationCode(userInfo.getF_InviteCode());//邀请码
        userModel.setShopName(userInfo.getF_ShopName()); //商铺名称
        userModel.setF_ShopAreaName(userInfo.getF_ShopAreaName());//商铺区域名
        userModel.setF_ShopAreaId(userInfo.getF_ShopAreaId());//商铺区域代码
        userModel.setF_ShopIsPass(userInfo.getF_ShopIsPass());//商铺是否开通
        // The updated model is handed back through setUserModel so later screens read the new
        // login data.
        setUserModel(userModel);

        MMKV kv = MMKV.defaultMMKV();
        // Logging in always clears "is_first_login".
        kv.encode("is_first_login", false);
        //已绑定商铺地址则不再是首次定位
        if (!TextUtils.isEmpty(userInfo.getF_ShopAreaId()) && !TextUtils.isEmpty(userInfo.getF_ShopAreaName())) {
            kv.encode("is_first_location", false);
        }
        //已绑定车辆地址则不再是首次定位
        if (!TextUtils.isEmpty(userInfo.getF_AreaId()) && !TextUtils.isEmpty(userInfo.getF_FullName())) {
            kv.encode("is_first_location", false);
        }

        // From here on, every RxHttp request that keeps assembly enabled carries the Authorization
        // header with this token.
        RxHttp.setOnParamAssembly(param -> param.addHeader("Authorization", token));

        startActivity(HomeActivity.class);
        // finish removes the login screen, so pressing back from home does not return here.
        finish();
    }

    private void setJpushAlias(String alias) {
        // 调用JPush API设置Alias
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
        tagAliasBean.alias = alias;
        tagAliasBean.isAliasAction = true;
        // The shared static counter is increased before use, so each alias request gets a new
        // sequence number.
        TagAliasOperatorHelper.sequence++;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
    }

    /**
     * {@link KeyboardWatcher.SoftKeyboardStateListener}
     */

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        // 计算出软键盘弹出后，空白布局的高度
        int[] location = new int[2];
        // targetHeight is the space between the bottom of the form and the bottom of the screen.
        // For example, with a screen 2000 px tall and a form at top 1200 px that is 500 px high,
        // targetHeight is 300 px. An 800 px keyboard then shifts the form up by 500 px.
        mBodyLayout.getLocationOnScreen(location);
        int targetHeight = getResources().getDisplayMetrics().heightPixels - (location[1] + mBodyLayout.getHeight());
        if (keyboardHeight > targetHeight) {
            // 如果软键盘自身的高度的高于自动计算出来的，才需要偏移，否则不需要
            ObjectAnimator translation = ObjectAnimator.ofFloat(mBodyLayout, "translationY", 0,
                    -(keyboardHeight - targetHeight));
            translation.setDuration(mAnimTime);
            translation.setInterpolator(new AccelerateDecelerateInterpolator());
            translation.start();
        }
    }

    @Override
    public void onSoftKeyboardClosed() {
        // 执行位移动画
        ObjectAnimator translation = ObjectAnimator.ofFloat(mBodyLayout, "translationY",
                mBodyLayout.getTranslationY(), 0);
        translation.setDuration(mAnimTime);
        translation.setInterpolator(new AccelerateDecelerateInterpolator());
        translation.start();
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at run time and the original throwable is thrown
        // as it is. The RuntimeException return type only lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }

}
