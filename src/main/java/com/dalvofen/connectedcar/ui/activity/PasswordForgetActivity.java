/*
 * Resets a forgotten password with two requests. The countdown view sends a verification code to
 * the entered phone number. The commit button sends the phone, the code and an MD5 hash of the new
 * password. InputTextHelper enables commit only on minimum field lengths; the password match and
 * the letter-and-digit rule are checked only when commit is pressed.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.blankj.utilcode.util.RegexUtils;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.aop.SingleClick;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.helper.InputTextHelper;
import com.dalvofen.connectedcar.http.bean.CommonBean;
import com.dalvofen.connectedcar.utils.AppUtils;
import com.dalvofen.connectedcar.utils.MD5Util;
import com.dalvofen.widget.view.CountdownView;
import com.dalvofen.widget.view.FormatEditText;
import com.rxjava.rxlife.RxLife;
import com.tencent.mmkv.MMKV;

import rxhttp.RxHttp;

public final class PasswordForgetActivity extends MyActivity {
    @BindView(R.id.et_forget_phone)
    FormatEditText mPhoneView;
    @BindView(R.id.et_forget_code)
    AppCompatEditText mCodeView;
    @BindView(R.id.cv_forget_countdown)
    CountdownView mCountdownView;
    @BindView(R.id.btn_forget_commit)
    AppCompatButton mCommitView;
    @BindView(R.id.et_forget_password)
    FormatEditText etForgetPassword;
    @BindView(R.id.et_confirm_password)
    FormatEditText etConfirmPassword;
    @BindView(R.id.tv_login_jump)
    AppCompatTextView tvLoginJump;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_forget;
    }

    @Override
    protected void initView() {
        InputTextHelper.with(this)
                .addView(mPhoneView)
                .addView(mCodeView)
                .addView(etForgetPassword)
                .addView(etConfirmPassword)
                .setMain(mCommitView)
                .setAlpha(true)
                .setListener(helper -> {
                    // Commit is enabled when the phone is exactly 11 characters, the code at least
                    // 4 and the new password at least 6. The confirm field is not tested here; its
                    // match is checked on commit.
                    return mPhoneView.getTextEx().length() == 11 && mCodeView.getText().length() >= 4
                            && etForgetPassword.getTextEx().length() >= 6;
                })
                .build();
        setOnClickListener(R.id.cv_forget_countdown, R.id.btn_forget_commit, R.id.tv_login_jump);
    }

    @Override
    protected void initData() {
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_forget_countdown:
                // A phone pattern stored under the "phone_regex" MMKV key takes priority. Only
                // when it is null or empty does the check fall back to RegexUtils.isMobileExact.
                String phoneRegex = MMKV.defaultMMKV().decodeString("phone_regex");
                if (!TextUtils.isEmpty(phoneRegex)) {
                    String phoneText = mPhoneView.getTextEx();
                    if (!AppUtils.isMatch(phoneRegex, phoneText)) {
                        toast(R.string.common_phone_input_error);
                        return;
                    }
                } else {
                    String phoneText = mPhoneView.getTextEx();
                    if (!RegexUtils.isMobileExact(phoneText)) {
                        toast(R.string.common_phone_input_error);
                        return;
                    }
                }
                // 获取验证码
                RxHttp.get("/api/Business/User/SendVerifiedCode")
                        .add("account", mPhoneView.getTextEx())
                        .add("template", 4)
                        .asClass(CommonBean.class)
                        .doOnSubscribe(disposable -> showDialog())
                        .doFinally(() -> hideDialog())
                        .to(RxLife.toMain(this))
                        .subscribe(response -> {
                            // Only result 1 starts the countdown. Result 1000 just shows the
                            // server message, and any other result gives no feedback.
                            if (response.getResult() == 1) {
                                toast(response.getDesc());
                                mCountdownView.start();
                            } else if (response.getResult() == 1000) {
                                toast(response.getDesc());
                            }
                        }, throwable -> {
                            toast(throwable.getMessage());
                        });
                break;
            case R.id.btn_forget_commit:
                String phone = mPhoneView.getTextEx();
                String password = etForgetPassword.getTextEx();
                String code = mCodeView.getText().toString();
                String confirmPassword = etConfirmPassword.getTextEx();
                // The confirmation is compared before the format check, so a mismatch is reported
                // even when the password would also fail the pattern.
                if (!password.equals(confirmPassword)) {
                    toast("两次密码不一致，请重新输入");
                    return;
                }
                // The pattern accepts 6 to 10 letters or digits but rejects strings made only of
                // digits or only of letters. abc123 passes; 123456 and abcdef fail; abc_12 fails
                // on the underscore.
                if (RegexUtils.isMatch("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,10}$", password)) {
                    // The server receives the MD5 hash from MD5Util, not the typed password.
                    resetPassword(phone, MD5Util.getMD5Code(password), code);
                } else {
                    toast("密码应为6-10位数字字母组合密码");
                }
                break;
            case R.id.tv_login_jump:
                // Finishing after starting LoginActivity takes this screen off the back stack.
                startActivity(LoginActivity.class);
                finish();
                break;
        }
    }

    /**
     * Uses the same result codes as the code request. Result 1 shows the message and closes the
     * screen. Result 1000 shows the message and keeps the form for another try.
     */
    private void resetPassword(String phone, String md5Code, String code) {
        RxHttp.postForm("/api/Business/User/ResetPassword")
                .add("account", phone)
                .add("password", md5Code)
                .add("smsCode", code)
                .asClass(CommonBean.class)
                .to(RxLife.toMain(this))
                .subscribe(response -> {
                    if (response.getResult() == 1) {
                        toast(response.getDesc());
                        finish();
                    } else if (response.getResult() == 1000) {
                        toast(response.getDesc());
                    }
                }, e -> {
                    toast(e.getMessage());
                });
    }
}
