/*
 * Gates the login and registration screens behind a consent dialog. Either entry button opens the
 * same agreement dialog, and only pressing confirm opens the chosen screen. The dialog text holds
 * two clickable links whose addresses are read from MMKV when the link is tapped, not when the
 * dialog is built.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SpanUtils;
import com.dalvofen.base.BaseDialog;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.ui.dialog.MessageDialog;
import com.tencent.mmkv.MMKV;

public class LoginSelectActivity extends MyActivity {

    //整体登录
    @BindView(R.id.ll_login_body)
    LinearLayout llLoginBody;
    //登录跳转
    @BindView(R.id.btn_login_jump)
    AppCompatButton btnLoginJump;
    //注册跳转
    @BindView(R.id.btn_register_jump)
    AppCompatButton btnRegisterJump;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_select;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected void initData() {

    }

    /**
     * Both buttons share one handler. The view id picks a type code, 1 for login and 2 for
     * registration, which is carried through to the dialog listener.
     */
    @OnClick({R.id.btn_login_jump, R.id.btn_register_jump})
    public void onViewClicked(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_login_jump://登录跳转
                showMyDialog(1);
                break;
            case R.id.btn_register_jump://注册跳转
                showMyDialog(2);
                break;
        }
    }


    /**
     * type is captured by the confirm callback and decides where to navigate. Any value other than
     * 1 or 2 dismisses the dialog without opening anything.
     */
    private void showMyDialog(int type) {
        SpannableStringBuilder spannableStringBuilder = new SpanUtils()
                .append("请您务必审慎阅读并充分理解“用户注册服务协议”和“隐私政策”各条款，包括但不限于：为了向您提供更好的服务和对应地区4s店信息，我们需要获取您的地理位置、设备信息、操作日志、个人基本信息等。您可以在app“我的”中修改个人信息。也可以在app“我的”中查看")
                .append("《用户注册服务协议》").setClickSpan(ContextCompat.getColor(this, R.color.color_0194FF), false, v -> {
                    // The agreement address comes from the "car_agreement" MMKV key. When it is
                    // null or empty, only an error toast is shown instead of opening the browser
                    // screen.
                    String text = MMKV.defaultMMKV().decodeString("car_agreement");
                    if (!TextUtils.isEmpty(text)) {
                        BrowserActivity.start(LoginSelectActivity.this, text);
                    } else {
                        toast("获取失败，无法查看");
                    }
                })
                .append("和")
                .append("《隐私条款》").setClickSpan(ContextCompat.getColor(this, R.color.color_0194FF), false, v -> {
                    // Same lookup as the agreement link, but on the "car_privacy" key, with the
                    // same fallback for an empty value.
                    String text = MMKV.defaultMMKV().decodeString("car_privacy");
                    if (!TextUtils.isEmpty(text)) {
                        BrowserActivity.start(LoginSelectActivity.this, text);
                    } else {
                        toast("获取失败，无法查看");
                    }
                })
                .append("了解详细信息。如您同意，请点击“确定”开始使用我们的服务。").create();
        new MessageDialog.Builder(this)
                .setTitle("用户协议和隐私政策")
                .setMessage(spannableStringBuilder)
                // 让协议链接可以点击
                .setMovementMethod()
                // 确定按钮文本
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // The dialog is dismissed before the next activity starts, so it is
                        // already closed when the user comes back to this screen.
                        dialog.dismiss();
                        switch (type) {
                            case 1:
                                startActivity(LoginActivity.class);
                                break;
                            case 2:
                                startActivity(RegisterActivity.class);
                                break;
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        // Cancelling only closes the dialog. The user stays here and can tap
                        // either button again.
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
