/*
 * Shows an approved store certification as read-only details. On start it fetches the
 * certification record with state 1. It copies the pass flag and area into the cached user model,
 * then fills the views. Tapping either photo opens a full preview of the URL kept from that
 * response.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvofen.base.action.HandlerAction;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.http.bean.CertificationStoreBean;
import com.dalvofen.connectedcar.http.glide.GlideApp;
import com.dalvofen.connectedcar.model.UserModel;
import com.dalvofen.widget.layout.SettingBar;
import com.rxjava.rxlife.RxLife;

import rxhttp.RxHttp;

/**
 * 实名认证：通过
 */
public class CertificationStorePassActivity extends MyActivity implements HandlerAction {

    @BindView(R.id.tv_store_name)
    AppCompatTextView tvStoreName;
    @BindView(R.id.store_img)
    AppCompatImageView ivStoreImg;
    @BindView(R.id.sb_area)
    SettingBar sbArea;
    @BindView(R.id.tv_store_address)
    AppCompatTextView tvStoreAddress;
    @BindView(R.id.license_img)
    AppCompatImageView ivLicenseImg;
    @BindView(R.id.tv_invite_code)
    AppCompatTextView tvInviteCode;
    /**
     * Remote URLs of the store and licence photos. They are set only when the response has a
     * non-empty value and are passed to PreviewImageActivity on tap.
     */
    private String storeImg;
    private String licenseImg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cetification_store_pass;
    }

    @Override
    protected void initView() {
        // Shows the cached invitation code right away. getCertificationInfo replaces it with the
        // server's value once the request succeeds.
        tvInviteCode.setText(getUserModel().getInvitationCode());
    }

    @Override
    protected void initData() {
        getCertificationInfo();
    }

    @OnClick({R.id.license_img, R.id.store_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.license_img:
                PreviewImageActivity.start(this, licenseImg);
                break;
            case R.id.store_img:
                PreviewImageActivity.start(this, storeImg);
                break;
        }
    }

    private void getCertificationInfo() {
        // Asks for the current user's certification info with state 1. Nothing is written to the
        // user model or views unless the result is 1.
        RxHttp.get("/api/Business/User/GetAuthenticateInfo")
                .add("F_Id", getUserModel().getUserId())
                .add("state", 1)
                .asClass(CertificationStoreBean.class)
                .to(RxLife.toMain(this))
                .subscribe(bean -> {
                    if (bean.getResult() == 1) {
                        // Updates the cached user model with the pass flag (turned into a string),
                        // area name and area id, then saves it through setUserModel so other
                        // screens see the new values.
                        UserModel cacheUserModel = getUserModel();
                        cacheUserModel.setF_ShopIsPass(String.valueOf(bean.getF_ShopIsPass()));
                        cacheUserModel.setF_ShopAreaName(bean.getCity());
                        cacheUserModel.setF_ShopAreaId(bean.getF_ShopAreaId());
                        setUserModel(cacheUserModel);

                        tvStoreName.setText(bean.getF_ShopName());
                        // Province and city are joined with no separator, so "A" and "B" display
                        // as "AB".
                        sbArea.setLeftText(bean.getProvince() + bean.getCity());
                        tvStoreAddress.setText(bean.getF_ShopAddress());
                        tvInviteCode.setText(bean.getF_InviteCode());
                        // Empty photo URLs are skipped: the image view keeps its layout default
                        // and the preview field stays null.
                        if (!TextUtils.isEmpty(bean.getF_ShopPic())) {
                            storeImg = bean.getF_ShopPic();
                            GlideApp.with(this).load(bean.getF_ShopPic()).into(ivStoreImg);
                        }
                        if (!TextUtils.isEmpty(bean.getF_ShopLicense())) {
                            licenseImg = bean.getF_ShopLicense();
                            GlideApp.with(this).load(bean.getF_ShopLicense()).into(ivLicenseImg);
                        }


                    }
                },throwable -> {
                    // A network or parse error only shows its message. The views keep their
                    // initial content, including the cached invite code.
                    toast(throwable.getMessage());
                });
    }
}
