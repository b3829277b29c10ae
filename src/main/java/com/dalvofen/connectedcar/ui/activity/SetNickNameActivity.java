/*
 * Lets the user edit their nickname and save it through a form post, then updates the stored user
 * model and closes. The current name arrives in the "name" extra and prefills the field. The title
 * bar's right button submits.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.hjq.bar.TitleBar;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.http.bean.CommonBean;
import com.dalvofen.connectedcar.model.UserModel;
import com.dalvofen.widget.view.ClearEditText;
import com.rxjava.rxlife.RxLife;

import rxhttp.RxHttp;

/**
 * 设置昵称
 */
public class SetNickNameActivity extends MyActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_nick_name)
    ClearEditText etNickName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nick_name;
    }

    @Override
    protected void initView() {
        String nickName = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(nickName)) {
            etNickName.setText(nickName);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRightClick(View view) {
        // An empty field only shows a toast; no request is sent.
        if (TextUtils.isEmpty(etNickName.getText().toString())) {
            toast("昵称不可为空");
        } else {
            updateNickName(etNickName.getText().toString());
        }
    }

    private void updateNickName(String newNickName) {
        // The user id and new nickname are sent as form fields, with a progress dialog shown for
        // the request's lifetime.
        RxHttp.postForm("/api/Business/User/UpdateNickName")
                .add("F_Id", getUserModel().getUserId())
                .add("F_NickName", newNickName)
                .asClass(CommonBean.class)
                .doOnSubscribe(disposable -> {
                    showDialog("提交中...");
                })
                .doFinally(() -> {
                    hideDialog();
                })
                .to(RxLife.toMain(this))
                .subscribe(bean -> {
                    // Only result 1 updates the cached user model and closes; any other result
                    // leaves the page open without a message.
                    if (bean.getResult() == 1) {
                        toast(bean.getDesc());
                        UserModel userModel = getUserModel();
                        userModel.setNickName(newNickName);
                        setUserModel(userModel);
                        finish();
                    }
                }, throwable -> {
                    toast(throwable.getMessage());
                });
    }
}
