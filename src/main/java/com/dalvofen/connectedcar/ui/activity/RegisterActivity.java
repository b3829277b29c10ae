/*
 * Runs the registration screen, which collects a phone number, SMS code, password and optional
 * invitation code. A click on the countdown view asks the server for a verification code. A click
 * on commit validates the input, registers the account, then logs in with the same phone and
 * MD5-hashed password. The login result is stored in the user model, and a global Authorization
 * header is installed for later RxHttp requests before the home screen opens. MMKV supplies the
 * phone_regex, car_agreement, car_privacy and jpush_id values, and this screen writes the
 * is_first_login and is_first_location flags.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.aop.SingleClick;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.helper.InputTextHelper;
import com.dalvofen.connectedcar.http.bean.CommonBean;
import com.dalvofen.connectedcar.http.bean.LoginBean;
import com.dalvofen.connectedcar.http.bean.RegisterBean;
import com.dalvofen.connectedcar.http.bean.UserInfo;
import com.dalvofen.connectedcar.model.UserModel;
import com.dalvofen.connectedcar.push.TagAliasOperatorHelper;
import com.dalvofen.connectedcar.utils.AppUtils;
import com.dalvofen.connectedcar.utils.MD5Util;
import com.dalvofen.widget.view.CountdownView;
import com.dalvofen.widget.view.FormatEditText;
import com.rxjava.rxlife.RxLife;
import com.tencent.mmkv.MMKV;

import io.reactivex.rxjava3.functions.Consumer;

import rxhttp.RxHttp;
import rxhttp.RxHttpFormParam;
import rxhttp.RxHttpJsonParam;

/**
 *    desc   : 注册界面
 */
public final class RegisterActivity extends MyActivity {

    @BindView(R.id.cb_agreement)
    AppCompatCheckBox cbAgreement;
    @BindView(R.id.tv_agreement)
    AppCompatTextView tvAgreement;
    /**
     * Read through getTextEx rather than getText, both in the length rule of initView and in every
     * validation and request.
     */
    @BindView(R.id.et_register_phone)
    FormatEditText mPhoneView;
    @BindView(R.id.et_register_code)
    EditText mCodeView;
    @BindView(R.id.cv_register_countdown)
    CountdownView mCountdownView;
    @BindView(R.id.et_register_password)
    EditText mPasswordView;
    @BindView(R.id.btn_register_commit)
    Button mCommitView;

    @BindView(R.id.et_invitation_code)
    EditText mEtInvitationCode;
    @BindView(R.id.tv_login_jump)
    AppCompatTextView tvLoginJump;

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        // The commit button is enabled only while the phone text is exactly 11 characters and the
        // password has at least 6. For example, a 10-character phone keeps it disabled even with a
        // valid password.
        InputTextHelper.with(this)
                .addView(mPhoneView)
                .addView(mPasswordView)
                .setMain(mCommitView)
                .setAlpha(true)
                .setListener(helper -> mPhoneView.getTextEx().length() == 11 && mPasswordView.getText().length() >= 6)
                .build();

        // All three views send their clicks to onClick, which picks the action by view id.
        setOnClickListener(R.id.cv_register_countdown, R.id.btn_register_commit, R.id.tv_login_jump);
    }

    @Override
    protected void initData() {
        // Builds the agreement line as grey lead-in text followed by two blue clickable spans.
        // Each span opens a URL taken from MMKV in BrowserActivity.
        SpannableStringBuilder spannableStringBuilder = SpanUtils.with(tvAgreement)
                .append("注册代表同意")
                .setForegroundColor(ContextCompat.getColor(this, R.color.color_C5CAD4))
                .append("《有车互联用户协议》").setForegroundColor(ContextCompat.getColor(this, R.color.color_0194FF))
                .setClickSpan(ContextCompat.getColor(this, R.color.color_0194FF),false,v->{
                    // The URL is read at click time, so a value saved after the screen opened is
                    // still used. A missing or empty value shows a toast instead of opening a
                    // page.
                    String userAgreement = MMKV.defaultMMKV().decodeString("car_agreement");
                    if (!TextUtils.isEmpty(userAgreement)){
                        BrowserActivity.start(this, userAgreement);
                    }else {
                        toast("获取失败，无法查看");
                    }
                })
                .append("《隐私政策》")
                .setForegroundColor(ContextCompat.getColor(this, R.color.color_0194FF))
                .setClickSpan(ContextCompat.getColor(this, R.color.color_0194FF),false,v->{
                    String userPrivacy = MMKV.defaultMMKV().decodeString("car_privacy");
                    if (!TextUtils.isEmpty(userPrivacy)){
                        BrowserActivity.start(this, userPrivacy);
                    }else {
                        toast("获取失败，无法查看");
                    }
                })
                .create();
        tvAgreement.setText(spannableStringBuilder);
        // A transparent highlight stops a tapped span from showing a coloured press background.
        tvAgreement.setHighlightColor(Color.TRANSPARENT);

    }

    @Override
    public boolean isSwipeEnable() {
        return false;
    }

    /**
     * 初始化沉浸式
     */
    @Override
    public ImmersionBar createStatusBarConfig() {
        // Turns on ImmersionBar keyboard handling so the layout is adjusted while the soft
        // keyboard is open.
        return super.createStatusBarConfig()
                .keyboardEnable(true);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login_jump:
                // Finishing here keeps the registration screen off the back stack after the jump
                // to login.
                startActivity(LoginActivity.class);
                finish();
                break;
            case R.id.cv_register_countdown:
                // A phone regex stored in MMKV takes precedence. Only when it is missing or empty
                // does the check fall back to RegexUtils.isMobileExact.
                String phoneRegex = MMKV.defaultMMKV().decodeString("phone_regex");
                if (!TextUtils.isEmpty(phoneRegex)) {
                    if (!AppUtils.isMatch(phoneRegex, mPhoneView.getTextEx())) {
                        toast(R.string.common_phone_input_error);
                        return;
                    }
                } else {
                    if (!RegexUtils.isMobileExact(mPhoneView.getTextEx())) {
                        toast(R.string.common_phone_input_error);
                        return;
                    }
                }
                // Sends the phone as account with the fixed template value 3. The dialog appears
                // on subscribe and is hidden in doFinally on both success and error. RxLife.toMain
                // delivers results on the main thread, tied to this activity's lifecycle.
                RxHttp.get("/api/Business/User/SendVerifiedCode")
                        .add("account", mPhoneView.getTextEx())
                        .add("template", 3)
                        .asClass(CommonBean.class)
                        .doOnSubscribe(disposable -> {
                            showDialog();
                        })
                        .doFinally(() -> {
                            hideDialog();
                        })
                        .to(RxLife.toMain(this))
                        .subscribe(commonBean -> {
                            // Only result 1 starts the countdown. Results -2 and 1000 just show
                            // the server message, so the user can ask again at once.
                            if (commonBean.getResult()==1){
                                toast(commonBean.getDesc());
                                mCountdownView.start();
                            }else if (commonBean.getResult()==-2||commonBean.getResult()==1000){
                                toast(commonBean.getDesc());
                            }
                        }, throwable -> {
                            // On a request error the countdown view is made clickable again so
                            // another request can be sent.
                            mCountdownView.setClickable(true);
                            toast(throwable.getMessage());
                        });

                break;
            case R.id.btn_register_commit:
                // Checks run in a fixed order: phone format, non-empty code, agreement checkbox,
                // then password rule. The first check that fails shows a toast and stops.
                String phone = mPhoneView.getTextEx().trim();
                String password = mPasswordView.getText().toString().trim();
                String code = mCodeView.getText().toString().trim();
                String invitationCode = mEtInvitationCode.getText().toString().trim();
                String regex = MMKV.defaultMMKV().decodeString("phone_regex");
                if (!TextUtils.isEmpty(regex)) {
                    if (!AppUtils.isMatch(regex, phone)) {
                        toast(R.string.common_phone_input_error);
                        return;
                    }
                } else {
                    if (!RegexUtils.isMobileExact(phone)) {
                        toast(R.string.common_phone_input_error);
                        return;
                    }
                }

                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                if (!cbAgreement.isChecked()) {
                    toast("请先阅读《有车互联用户协议》《隐私政策》");
                    return;
                }
                // The password must be 6 to 10 letters or digits and cannot be all digits or all
                // letters. For example, "123456" fails, "abc123" passes and "abc12!" fails.
                boolean passwordValid = RegexUtils.isMatch("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,10}$", password);
                if (passwordValid){
                    String jpushId = MMKV.defaultMMKV().decodeString("jpush_id");
                    // Only the MD5 hash of the password is sent, and the same hash is later used
                    // for login. jpushId is whatever MMKV holds under jpush_id.
                    register(phone,MD5Util.getMD5Code(password),code, DeviceUtils.getUniqueDeviceId(),invitationCode,jpushId);
                }else {
                    toast("密码应为6-10位数字字母组合");
                }
                break;
        }
    }

    private void register(String phone,String password,String smsCode,String deviceCode,String invitationCode,String jpushId){
        RxHttpFormParam registerParam = RxHttp.postForm("/api/Business/User/RegisterUser")
                .add("account", phone)
                .add("pwd", password)
                .add("smsCode", smsCode)
                .add("clientId", deviceCode)
                .add("F_InviteCode", invitationCode)
                .add("RegistrationId", jpushId);
        // Turning off assembly keeps the global parameter hook, the Authorization header set in
        // getToken, out of this request.
        registerParam.setAssemblyEnabled(false);
        registerParam.asClass(RegisterBean.class)
                .to(RxLife.toMain(this))
                .subscribe(new Consumer<RegisterBean>() {
                    @Override
                    public void accept(RegisterBean res) throws Throwable {
                        // Result 1 goes straight on to login with the same phone and hashed
                        // password. Results -2 and 1000 show the server description.
                        if (res.getResult()==1){
                           doLogin(phone,password,DeviceUtils.getUniqueDeviceId());
                        }else if (res.getResult()==-2||res.getResult()==1000){
                            ToastUtils.showShort(res.getDesc());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        toast(throwable.getMessage());
                    }
                });


    }

    private void doLogin(String phone,String password,String clientId){
        // Login is a JSON post that uses phone and hashed password as username and password. Like
        // registration, it bypasses global assembly.
        RxHttpJsonParam loginParam = RxHttp.postJson("/token/login")
                .add("username", phone)
                .add("password", password)
                .addHeader("Content-Type", "application/json");
        loginParam.setAssemblyEnabled(false);
        loginParam.asClass(LoginBean.class).to(RxLife.toMain(this)).subscribe(new Consumer<LoginBean>() {
            @Override
            public void accept(LoginBean res) throws Throwable {
                // Both 200 and 1 are accepted as login success. Result 1000 only shows the
                // description.
                if (res.getResult()==200||res.getResult()==1){
                    getToken(res);
                }else if (res.getResult()==1000){
                    toast(res.getDesc());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                toast(throwable.getMessage());
            }
        });

    }

    /**
     * Turns a successful login response into stored session state and then leaves for the home
     * screen. It reads fields from loginBean.getData() without a null check.
     */
    protected void getToken(LoginBean loginBean) {
        UserInfo userInfo = loginBean.getData();
        //设置JPush
        setJpushAlias(userInfo.getF_Account());
        // The "Bearer " prefix is stored with the token, so the header value can be used
        // unchanged.
        String token = "Bearer " + loginBean.getToken();
        //缓存用户token，后面请求数据使用
        UserModel userModel = getUserModel();
        userModel.setToken(token);
        userModel.setPhone(userInfo.getF_Account());
        userModel.setUserId(userInfo.getF_Id());
        userModel.setAreaId(userInfo.getF_AreaId());
        userModel.setAreaName(userInfo.getF_FullName());
        userModel.setNickName(userInfo.getF_NickName());
        userModel.setInvitationCode(userInfo.getF_InviteCode());
        userModel.setShopName(userInfo.getF_ShopName());
        userModel.setF_ShopAreaName(userInfo.getF_ShopAreaName());
        userModel.setF_ShopAreaId(userInfo.getF_ShopAreaId());
        userModel.setF_ShopIsPass(userInfo.getF_ShopIsPass());
        // The user model is changed field by field and then written back through setUserModel.
        setUserModel(userModel);
        MMKV.defaultMMKV().encode("is_first_login", false);

        // Both checks write the same flag, so a complete shop area pair or a complete user area
        // pair is enough to clear is_first_location.
        if (!TextUtils.isEmpty(userInfo.getF_ShopAreaId())&&!TextUtils.isEmpty(userInfo.getF_ShopAreaName())
        ) {
            MMKV.defaultMMKV().encode("is_first_location", false);
        }
        if (!TextUtils.isEmpty(userInfo.getF_AreaId())&&!TextUtils.isEmpty(userInfo.getF_FullName())
        ) {
            MMKV.defaultMMKV().encode("is_first_location", false);
        }
        // Adds the Authorization header to every later RxHttp request that keeps assembly enabled.
        RxHttp.setOnParamAssembly(param -> param.addHeader("Authorization", token));
        startActivity(HomeActivity.class);
        // Finishing means the back button from the home screen does not return here.
        finish();
    }

    /**
     * 设置JPush
     */
    private void setJpushAlias(String account) {
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
        tagAliasBean.alias = account;
        tagAliasBean.isAliasAction = true;
        // The shared static sequence is raised before each alias action, so every call is sent
        // with a fresh sequence number.
        TagAliasOperatorHelper.sequence++;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
    }

    @Override
    public void onRightClick(View view) {
        // The right-hand title button closes this screen.
        finish();
    }

}
