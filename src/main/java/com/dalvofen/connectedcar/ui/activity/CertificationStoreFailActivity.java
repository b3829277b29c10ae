/*
 * Lets a shop owner whose store certification was rejected correct and resubmit it. On start,
 * getCertificationInfo loads the earlier submission and fills the form and rejection hint. Picking
 * a photo previews it and uploads it with uploadImage, which stores the returned address in
 * storePath or licensePath. The area is chosen in SelectAreaActivity and comes back as a sticky
 * EventBus message. Commit checks every field and both uploaded addresses, then updateInfo posts
 * the form and, on success, saves the invite code locally and closes the screen.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SpanUtils;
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
import com.dalvofen.connectedcar.http.bean.CertificationStoreBean;
import com.dalvofen.connectedcar.http.bean.CommonBean;
import com.dalvofen.connectedcar.http.bean.UploadImgBean;
import com.dalvofen.connectedcar.http.glide.GlideApp;
import com.dalvofen.connectedcar.model.MessageEvent;
import com.dalvofen.connectedcar.model.UserModel;
import com.dalvofen.connectedcar.utils.GlideEngine;
import com.dalvofen.widget.layout.SettingBar;
import com.dalvofen.widget.view.ClearEditText;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

/**
 * 对门店认证失败后，需要重新填写认证信息进行认证
 */
public class CertificationStoreFailActivity extends MyActivity implements HandlerAction {
    @BindView(R.id.et_store_name)
    ClearEditText etStoreName;
    @BindView(R.id.sb_select_area)
    SettingBar sbSelectArea;
    @BindView(R.id.look_store_img)
    LinearLayout lookStoreImg;
    @BindView(R.id.add_store_img)
    AppCompatImageView addStoreImg;
    @BindView(R.id.look_license_img)
    LinearLayout lookLicenseImg;
    @BindView(R.id.add_license_img)
    AppCompatImageView addLicenseImg;
    @BindView(R.id.et_invite_code)
    ClearEditText etInviteCode;
    @BindView(R.id.et_store_address)
    AppCompatEditText etStoreAddress;
    @BindView(R.id.btn_store_cetification_commit)
    AppCompatButton btCommit;
    //隐藏提示语句
    @BindView(R.id.ll_hint)
    LinearLayout llHint;
    @BindView(R.id.tv_hint)
    AppCompatTextView tvHint;
    @BindView(R.id.iv_close_hint)
    AppCompatImageView ivCloseHint;

    /**
     * Server addresses of the newly uploaded store and license photos. They are set only by a
     * successful uploadImage call and stay null until then, so the commit check can tell whether
     * each upload finished.
     */
    private String storePath, licensePath;
    /**
     * Area id sent as F_ShopAreaId. It is first filled from the previous submission and is
     * replaced whenever onGetMessage receives an area choice.
     */
    private String areaId;

    /**
     * Photo addresses from the previous submission, filled in getCertificationInfo.
     */
    private String lastLicenseImgPath, lastStoreImgPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cetification_store_fail;
    }

    @Override
    protected void initView() {

    }

    @SingleClick
    @OnClick({R.id.look_store_img, R.id.add_store_img, R.id.look_license_img, R.id.add_license_img, R.id.sb_select_area, R.id.iv_close_hint, R.id.btn_store_cetification_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.look_store_img:
                //例图
                Intent storeImgIntent = new Intent(this, ExampleImageActivity.class);
                storeImgIntent.putExtra(ExampleImageActivity.EXAMPLE_IMAGE_TAG, 3);
                startActivity(storeImgIntent);
                break;
            case R.id.add_store_img:
                //选择门店照片
                selectStoreImg();
                break;
            case R.id.look_license_img:
                //例图
                Intent licenseImgIntent = new Intent(this, ExampleImageActivity.class);
                licenseImgIntent.putExtra(ExampleImageActivity.EXAMPLE_IMAGE_TAG, 4);
                startActivity(licenseImgIntent);
                break;
            case R.id.add_license_img:
                //选择营业执照
                selectLicenseImg();
                break;
            case R.id.sb_select_area:
                //所在地区
                Intent intent = new Intent(this, SelectAreaActivity.class);
                // The chosen area is not returned as an activity result; it arrives later through
                // the sticky MessageEvent handled in onGetMessage.
                intent.putExtra("status", SelectAreaActivity.certificationFailJumpActivityStatus);
                startActivity(intent);
                break;
            case R.id.iv_close_hint:
                // Only hides the rejection banner; nothing in this class shows it again.
                llHint.setVisibility(View.GONE);
                break;
            case R.id.btn_store_cetification_commit:
                String storeName = etStoreName.getText().toString();
                String storeAddress = etStoreAddress.getText().toString();
                String inviteCode = etInviteCode.getText().toString();
                // All four values must be non-empty. areaId has no text field and is set either by
                // the loaded certification info or by an area choice.
                if (TextUtils.isEmpty(storeName)
                        || TextUtils.isEmpty(storeAddress)
                        || TextUtils.isEmpty(areaId)
                        || TextUtils.isEmpty(inviteCode)
                ) {
                    ToastUtils.showShort("请将信息补充完成后提交");
                    return;
                }

                // These paths are written only by uploads made on this screen, so both photos must
                // be picked again before commit, even when the old images are already shown.
                if (TextUtils.isEmpty(licensePath)
                        || TextUtils.isEmpty(storePath)) {
                    ToastUtils.showShort("请重新上传照片后提交");
                    return;
                }
                //请求网络
                updateInfo(storeName, storeAddress, inviteCode);
                break;
        }
    }

    /**
     * Opens a single-image gallery with cropping and compression, then previews and uploads the
     * chosen store photo.
     */
    private void selectStoreImg() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .isWeChatStyle(true)//是否使用微信图片选择风格
                .setPictureWindowAnimationStyle(new PictureWindowAnimationStyle())
                .setRecyclerAnimationMode(AnimationType.DEFAULT_ANIMATION)
                .isMaxSelectEnabledMask(true)
                .maxSelectNum(1)
                .minSelectNum(1)// 最小选择数量
                .isReturnEmpty(false)
                .selectionMode(PictureConfig.SINGLE)
                .isEnableCrop(true)// 是否裁剪
                .isCompress(true)// 是否压缩
                .freeStyleCropEnabled(true)
                .minimumCompressSize(300)// 小于300kb的图片不压缩
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // The picker is set to one image at most and at least one, and not to
                        // return an empty list, so index 0 is the only pick.
                        LocalMedia media = result.get(0);
                        // 优先使用压缩图，其次裁剪图，最后原图
                        String path = media.getPath();
                        // Example: if compression produced a file, its path wins even when a
                        // cropped path also exists; the original path is used only when both are
                        // empty.
                        if (!TextUtils.isEmpty(media.getCompressPath())) {
                            path = media.getCompressPath();
                        } else if (!TextUtils.isEmpty(media.getCutPath())) {
                            path = media.getCutPath();
                        }
                        // 上传图片，上传成功后才有图片地址
                        storePath = null;
                        GlideApp.with(CertificationStoreFailActivity.this).load(path).into(addStoreImg);
                        uploadImage(path, "storePath");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Same flow as selectStoreImg, but for the business license, with the larger no-compress
     * threshold, and writing licensePath.
     */
    private void selectLicenseImg() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .isWeChatStyle(true)//是否使用微信图片选择风格
                .setPictureWindowAnimationStyle(new PictureWindowAnimationStyle())
                .setRecyclerAnimationMode(AnimationType.DEFAULT_ANIMATION)
                .isMaxSelectEnabledMask(true)
                .maxSelectNum(1)
                .minSelectNum(1)// 最小选择数量
                .isReturnEmpty(false)
                .selectionMode(PictureConfig.SINGLE)
                .isEnableCrop(true)// 是否裁剪
                .isCompress(true)// 是否压缩
                .freeStyleCropEnabled(true)
                .minimumCompressSize(500)// 小于500kb的图片不压缩
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        LocalMedia media = result.get(0);
                        // 优先使用压缩图，其次裁剪图，最后原图
                        String path = media.getPath();
                        if (!TextUtils.isEmpty(media.getCompressPath())) {
                            path = media.getCompressPath();
                        } else if (!TextUtils.isEmpty(media.getCutPath())) {
                            path = media.getCutPath();
                        }
                        // 上传图片，上传成功后才有图片地址
                        licensePath = null;
                        GlideApp.with(CertificationStoreFailActivity.this).load(path).into(addLicenseImg);
                        uploadImage(path, "licensePath");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


    /**
     * Posts the file as the multipart field "image". The tag decides which path field receives the
     * returned address.
     */
    private void uploadImage(String path, String tag) {
        RxHttp.postForm("/common/image/upload")
                .addFile("image", path)
                .asClass(UploadImgBean.class)
                .doFinally(new Action() {
                    @Override
                    public void run() throws Throwable {
                        hideDialog();
                    }
                })
                .to(RxLife.toMain(this))
                .subscribe(uploadImgBean -> {
                    // Result 1 stores the returned address. 1000 shows the server message. Any
                    // other result is ignored, which leaves the path null.
                    if (uploadImgBean.getResult() == 1) {
                        //需要用tag标记当前上传图片的作用
                        if (tag == "licensePath") {
                            //营业执照
                            licensePath = uploadImgBean.getData();
                        } else {
                            //门店图片
                            storePath = uploadImgBean.getData();
                        }
                    } else if (uploadImgBean.getResult() == 1000) {
                        toast(uploadImgBean.getDesc());
                    }
                }, throwable -> {
                    // Network or parsing errors only show a toast; the path stays null, so commit
                    // remains blocked.
                    toast(throwable.getMessage());
                });
    }

    /**
     * Sends the corrected certification for the current user, using the uploaded photo addresses
     * and the current areaId.
     */
    private void updateInfo(String name, String address, String inviteCode) {
        RxHttp.postJson("/api/Business/User/ShopAuthenticate")
                .add("F_Id", getUserModel().getUserId())
                .add("F_ShopName", name)
                .add("F_ShopAddress", address)
                .add("F_ShopPic", storePath)
                .add("F_ShopLicense", licensePath)
                .add("F_ShopAreaId", areaId)
                .add("F_InviteCode", inviteCode)
                .asClass(CommonBean.class)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Throwable {
                        showDialog("提交中...");
                    }
                }).doFinally(new Action() {
                    @Override
                    public void run() throws Throwable {
                        hideDialog();
                    }
                })
                .to(RxLife.toMain(this))
                .subscribe(commonBean -> {
                    // Only result 1 counts as success. 1000 shows the server message, and other
                    // codes leave the screen open without feedback.
                    if (commonBean.getResult() == 1) {
                        toast("提交成功");
                        //更新本地存储的邀请码
                        UserModel userModel = getUserModel();
                        userModel.setInvitationCode(inviteCode);
                        setUserModel(userModel);
                        finish();
                    } else if (commonBean.getResult() == 1000) {
                        toast(commonBean.getDesc());
                    }
                }, throwable -> {
                    toast(throwable.getMessage());
                });
    }

    @Override
    protected void initData() {
        // Loading the previous submission is the only startup work; initView does nothing.
        getCertificationInfo();
    }

    private void getCertificationInfo() {
        // Requests the user's certification info with state 1 and prefills the form from it.
        RxHttp.get("/api/Business/User/GetAuthenticateInfo")
                .add("F_Id", getUserModel().getUserId())
                .add("state", 1)
                .asClass(CertificationStoreBean.class)
                .to(RxLife.toMain(this))
                .subscribe(certificationStoreBean -> {
                    // The form is filled only for result 1. Otherwise it stays empty, and the user
                    // must enter everything before commit passes.
                    if (certificationStoreBean.getResult() == 1) {


                        etStoreName.setText(certificationStoreBean.getF_ShopName());
                        // Builds the banner text so the rejection reason is colored differently
                        // from the surrounding sentence.
                        SpannableStringBuilder builder = new SpanUtils()
                                .append("您的审核未通过，原因：【 ")
                                .setForegroundColor(ContextCompat.getColor(this, R.color.color_222222))
                                .append(certificationStoreBean.getF_ShopNotPassReason())
                                .setForegroundColor(ContextCompat.getColor(this, R.color.color_FF641F))
                                .append(" 】" + "，请重新提交店面认证信息")
                                .setForegroundColor(ContextCompat.getColor(this, R.color.color_222222))
                                .create();
                        tvHint.setText(builder);


                        // The label joins province and city directly. Keeping the stored area id
                        // lets commit pass without choosing the area again.
                        sbSelectArea.setLeftText(certificationStoreBean.getProvince() + certificationStoreBean.getCity());
                        areaId = certificationStoreBean.getF_ShopAreaId();
                        etStoreAddress.setText(certificationStoreBean.getF_ShopAddress());
                        lastStoreImgPath = certificationStoreBean.getF_ShopPic();
                        lastLicenseImgPath = certificationStoreBean.getF_ShopLicense();
                        etInviteCode.setText(certificationStoreBean.getF_InviteCode());
                        // The invite code is prefilled from the server and locked, so the value
                        // submitted and saved locally is the one already on record.
                        etInviteCode.setEnabled(false);
                        //设置图片,假设请求来的图片为null，那么就忽略掉
                        if (!TextUtils.isEmpty(certificationStoreBean.getF_ShopPic()))
                            GlideApp.with(CertificationStoreFailActivity.this).load(certificationStoreBean.getF_ShopPic()).into(addStoreImg);
                        if (!TextUtils.isEmpty(certificationStoreBean.getF_ShopLicense()))
                            GlideApp.with(CertificationStoreFailActivity.this).load(certificationStoreBean.getF_ShopLicense()).into(addLicenseImg);
                    }
                }, throwable -> {
                    //请求网络失败
                    toast(throwable.getMessage());
                });
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true opts this activity into EventBus registration, which onGetMessage relies
        // on to receive the area choice.
        return true;
    }

    /**
     * Sticky delivery means an area event posted before this activity registered is still
     * received. MAIN mode lets the handler update views directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageEvent msg) {
        //获取到SelectAreaActivity回调给CertificationStoreFailActivity的数据
        if (msg.getCode() == 22) {
            // For code 22 the payload is cast to AreaBean.ChildrenBean. Its full name replaces the
            // label and its id becomes the areaId sent on commit.
            AreaBean.ChildrenBean data = (AreaBean.ChildrenBean) msg.getData();
            sbSelectArea.setLeftText(data.getF_FullName());
            areaId = data.getF_Id();
        }
    }


}
