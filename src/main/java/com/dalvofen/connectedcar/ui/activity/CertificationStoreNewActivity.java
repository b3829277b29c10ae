/*
 * Lets the user fill in and submit a new-store certification: store name, address, area,
 * invitation code, and two photos (store and licence). Each photo is picked and cropped with
 * PictureSelector, previewed from the local file, then uploaded at once. Only the server address
 * returned by the upload is kept in storePath or licensePath. The area arrives as a sticky
 * EventBus event that sets areaId. The commit button checks that all of these fields are filled,
 * then posts them in a single JSON request and closes the screen on success.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.animators.AnimationType;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.dalvofen.base.action.HandlerAction;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.aop.SingleClick;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.http.bean.AreaBean;
import com.dalvofen.connectedcar.http.bean.CommonBean;
import com.dalvofen.connectedcar.http.bean.UploadImgBean;
import com.dalvofen.connectedcar.http.glide.GlideApp;
import com.dalvofen.connectedcar.model.MessageEvent;
import com.dalvofen.connectedcar.utils.GlideEngine;
import com.dalvofen.widget.layout.SettingBar;
import com.dalvofen.widget.view.ClearEditText;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.functions.Action;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

/**
 * 实名认证-新增门店
 */
public class CertificationStoreNewActivity extends MyActivity implements HandlerAction {

    @BindView(R.id.et_store_name)
    ClearEditText etStoreName;
    @BindView(R.id.add_store_img)
    AppCompatImageView addStoreImg;
    @BindView(R.id.look_store_img)
    LinearLayout lookStoreImg;
    @BindView(R.id.sb_select_area)
    SettingBar sbSelectArea;
    @BindView(R.id.et_store_address)
    AppCompatEditText etStoreAddress;
    @BindView(R.id.add_license_img)
    AppCompatImageView addLicenseImg;
    @BindView(R.id.look_license_img)
    LinearLayout lookLicenseImg;
    @BindView(R.id.et_invite_code)
    ClearEditText etInviteCode;
    @BindView(R.id.btn_store_cetification_commit)
    AppCompatButton btCommit;
    /**
     * Server address of the uploaded store photo, not the local file. It is null from the moment a
     * photo is picked until its upload succeeds, and the commit check refuses to submit while it
     * is empty.
     */
    private String storePath;
    /**
     * Server address of the uploaded licence photo, with the same null-until-uploaded rule as
     * storePath.
     */
    private String licensePath;
    /**
     * Set only by the code-21 area event in onGetMessage. It stays null until an area is chosen,
     * which blocks submission.
     */
    private String areaId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cetification_store_new;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // An invitation code longer than three characters is shown and locked, so it cannot be
        // edited. Shorter codes leave the field editable. updateInfo saves the submitted code back
        // into the user model, so after a successful submit a long enough code will be locked the
        // next time this screen opens.
        String invitationCode = getUserModel().getInvitationCode();
        if (invitationCode.length()>3){
            etInviteCode.setText(invitationCode);
            etInviteCode.setEnabled(false);
        }else {
            etInviteCode.setEnabled(true);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Sticky, so an event posted before this activity registered is still delivered when it
     * registers. Runs on the main thread because it writes to views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageEvent event) {
        switch (event.getCode()) {
            case 21:
                // Code-21 events are expected to carry an AreaBean.ChildrenBean. Its full name is
                // shown on the setting bar, and its id becomes the areaId sent in updateInfo.
                AreaBean.ChildrenBean childrenBean = (AreaBean.ChildrenBean) event.getData();
                sbSelectArea.setLeftText(childrenBean.getF_FullName());
                areaId = childrenBean.getF_Id();
                break;
            default:

                break;
        }
    }

    @SingleClick
    @OnClick({R.id.add_store_img, R.id.look_store_img, R.id.sb_select_area, R.id.look_license_img, R.id.add_license_img, R.id.btn_store_cetification_commit})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.add_store_img:
                selectStoreImg();
                break;
            case R.id.look_store_img:
                intent = new Intent(CertificationStoreNewActivity.this, ExampleImageActivity.class);
                intent.putExtra(ExampleImageActivity.EXAMPLE_IMAGE_TAG, 3);
                startActivity(intent);
                break;
            case R.id.sb_select_area:
                intent = new Intent(CertificationStoreNewActivity.this, SelectAreaActivity.class);
                intent.putExtra("status", SelectAreaActivity.certificationNewJumpActivityStatus);
                startActivity(intent);
                break;
            case R.id.look_license_img:
                intent = new Intent(CertificationStoreNewActivity.this, ExampleImageActivity.class);
                intent.putExtra(ExampleImageActivity.EXAMPLE_IMAGE_TAG, 4);
                startActivity(intent);
                break;
            case R.id.add_license_img:
                selectLicenseImg();
                break;
            case R.id.btn_store_cetification_commit:
                String storeName = etStoreName.getText().toString();
                String address = etStoreAddress.getText().toString();
                String inviteCode = etInviteCode.getText().toString();
                // Text fields and area are checked before photos, so a form missing both gets only
                // the "complete the information" toast. The invite code is read from the field
                // even when initData has locked it.
                if (TextUtils.isEmpty(storeName) || TextUtils.isEmpty(address) || TextUtils.isEmpty(areaId) || TextUtils.isEmpty(inviteCode)) {
                    ToastUtils.showShort("请将信息补充完成后提交");
                    return;
                }
                // The paths are only non-empty after an upload succeeded, so a photo still
                // uploading or one that failed also fails this check.
                if (TextUtils.isEmpty(licensePath) || TextUtils.isEmpty(storePath)) {
                    ToastUtils.showShort("请上传照片后提交");
                    return;
                }
                updateInfo(storeName, address, inviteCode);
                break;

        }
    }

    private void selectStoreImg() {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .isWeChatStyle(true)
                .setPictureWindowAnimationStyle(new PictureWindowAnimationStyle())
                .setRecyclerAnimationMode(AnimationType.DEFAULT_ANIMATION)
                .isMaxSelectEnabledMask(true)
                .maxSelectNum(1)
                .minSelectNum(1)
                .isReturnEmpty(false)
                .selectionMode(PictureConfig.SINGLE)
                .isEnableCrop(true)
                .isCompress(true)
                .freeStyleCropEnabled(true)
                .minimumCompressSize(300)
                .forResult(new OnResultCallbackListener<LocalMedia>() {

                    @Override
                    public void onResult(List<LocalMedia> list) {
                        // 结果回调
                        LocalMedia localMedia = list.get(0);
                        // Picks the best available file: the compressed path if compression
                        // produced one, else the cropped path, else the original. For example, if
                        // both a compressed and a cropped file exist, the compressed one is
                        // uploaded. list.get(0) is the only entry because at most one image can be
                        // selected and empty results are not returned.
                        String path = localMedia.getPath();
                        if (!TextUtils.isEmpty(localMedia.getCompressPath())) {
                            path = localMedia.getCompressPath();
                        } else if (!TextUtils.isEmpty(localMedia.getCutPath())) {
                            path = localMedia.getCutPath();
                        }
                        // 上传成功后才有图片地址
                        storePath = null;
                        // The preview loads the local file straight away. storePath was cleared
                        // just above, so a failed or unfinished upload leaves it null and
                        // submission is refused until the user picks again.
                        GlideApp.with(CertificationStoreNewActivity.this).load(path).into(addStoreImg);
                        uploadImage(path,"storePath");

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }
    /**
     * Same pick, preview and upload flow as selectStoreImg. It uses a compression threshold of 500
     * instead of 300, and the result goes to licensePath.
     */
    private void selectLicenseImg() {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .isWeChatStyle(true)
                .setPictureWindowAnimationStyle(new PictureWindowAnimationStyle())
                .setRecyclerAnimationMode(AnimationType.DEFAULT_ANIMATION)
                .isMaxSelectEnabledMask(true)
                .maxSelectNum(1)
                .minSelectNum(1)
                .isReturnEmpty(false)
                .selectionMode(PictureConfig.SINGLE)
                .isEnableCrop(true)
                .isCompress(true)
                .freeStyleCropEnabled(true)
                .minimumCompressSize(500)
                .forResult(new OnResultCallbackListener<LocalMedia>() {

                    @Override
                    public void onResult(List<LocalMedia> list) {
                        // 结果回调
                        LocalMedia localMedia = list.get(0);
                        String path = localMedia.getPath();
                        if (!TextUtils.isEmpty(localMedia.getCompressPath())) {
                            path = localMedia.getCompressPath();
                        } else if (!TextUtils.isEmpty(localMedia.getCutPath())) {
                            path = localMedia.getCutPath();
                        }
                        // 上传成功后才有图片地址
                        licensePath = null;
                        // licensePath was cleared just above, so only a successful upload
                        // re-enables submission.
                        GlideApp.with(CertificationStoreNewActivity.this).load(path).into(addLicenseImg);
                        uploadImage(path,"licensePath");

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


    //上传图片
    private void uploadImage(String path,String picKey) {
        // Uploads one file as form field "image". The picKey string chooses which field receives
        // the returned address. doFinally hides the dialog after either success or error, and
        // RxLife delivers results on the main thread, tied to this activity's lifecycle.
        RxHttp.postForm("/common/image/upload")
                .addFile("image",path)
                .asClass(UploadImgBean.class)
                .doFinally(new Action() {
                    @Override
                    public void run() throws Throwable {
                        hideDialog();
                    }
                })
                .to(RxLife.toMain(this))
                .subscribe(bean -> {
                    // Result 1 stores bean.getData() as the server address. Result 1000 shows the
                    // server's description. Any other result leaves the path null.
                    if (bean.getResult() == 1) {
                        // The key "licensePath" fills licensePath; every other key, in practice
                        // "storePath", fills storePath.
                        if (picKey=="licensePath"){
                            licensePath = bean.getData();
                        }else {
                            storePath = bean.getData();
                        }
                    } else if (bean.getResult()==1000){
                        toast(bean.getDesc());
                    }
                }, throwable -> toast(throwable.getMessage()));
    }


    //认证门店
    private void updateInfo(String storeName, String address, String inviteCode) {
        // Sends the user id, form text, the two uploaded addresses and areaId in one JSON body.
        // onViewClicked only calls this after checking that none of these is empty. A "submitting"
        // dialog shows on subscribe and is hidden in doFinally.
        RxHttp.postJson("/api/Business/User/ShopAuthenticate")
                .add("F_Id",getUserModel().getUserId())
                .add("F_ShopName",storeName)
                .add("F_ShopAddress",address)
                .add("F_ShopPic",storePath)
                .add("F_ShopLicense",licensePath)
                .add("F_ShopAreaId",areaId)
                .add("F_InviteCode",inviteCode)
                .asClass(CommonBean.class)
                .doOnSubscribe(disposable -> showDialog("提交中..."))
                .doFinally(() -> hideDialog())
                .to(RxLife.toMain(this))
                .subscribe(bean -> {
                    // On success, saves the invite code in the user model, which initData reads
                    // next time, and closes this screen. Result 1000 only shows the server message
                    // and keeps the form open for another try.
                    if (bean.getResult()==1){
                        toast("提交成功");
                        getUserModel().setInvitationCode(inviteCode);
                        finish();
                    }else if (bean.getResult()==1000){
                        toast(bean.getDesc());
                    }
                },throwable -> toast(throwable.getMessage()));
    }
}
