/*
 * Shows the signed-in user's profile and lets the user change the avatar, open the nickname and
 * certification screens, read the agreement links, and log out. Every onResume fetches the profile
 * again, fills the setting bars, and writes the shop certification state back into the shared user
 * model. onClick later reads the certification bars' right-hand text to decide which screen to
 * open, so those status labels act as state shared between the fetch and the click handler. An
 * avatar change runs from the menu dialog to the camera or gallery picker, then to updateHeadIcon,
 * which uploads the file, and then to updateHeadImg, which saves the returned URL to the profile.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.animators.AnimationType;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.dalvofen.base.BaseDialog;
import com.dalvofen.base.action.AnimAction;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.aop.SingleClick;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.helper.ActivityStackManager;
import com.dalvofen.connectedcar.http.bean.CommonBean;
import com.dalvofen.connectedcar.http.bean.MyInfoBean;
import com.dalvofen.connectedcar.http.bean.PullMenuBean;
import com.dalvofen.connectedcar.http.bean.UploadImgBean;
import com.dalvofen.connectedcar.http.glide.GlideApp;
import com.dalvofen.connectedcar.model.UserModel;
import com.dalvofen.connectedcar.push.TagAliasOperatorHelper;
import com.dalvofen.connectedcar.ui.dialog.MenuDialog;
import com.dalvofen.connectedcar.utils.GlideEngine;
import com.dalvofen.widget.layout.SettingBar;
import com.rxjava.rxlife.RxLife;
import com.tencent.mmkv.MMKV;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rxhttp.RxHttp;

/**
 * 个人资料的界面
 */
public final class PersonalDataActivity extends MyActivity {

    @BindView(R.id.iv_person_data_avatar)
    ImageView mAvatarView;
    @BindView(R.id.sb_person_data_name)
    SettingBar mNameView;
    @BindView(R.id.sb_person_data_phone)
    SettingBar mPhoneView;

    @BindView(R.id.btn_login_out)
    AppCompatButton btnLoginOut;
    @BindView(R.id.sb_person_data_certification)
    SettingBar personCertification;
    @BindView(R.id.sb_person_data_shop_certification)
    SettingBar shopCertification;

    /**
     * Holds the clickable agreement and privacy links built in initData.
     */
    @BindView(R.id.tv_link)
    AppCompatTextView tvLink;

    /**
     * Current avatar URL. When it is empty, tapping the avatar opens the picker menu instead of
     * the preview. It is set from the profile fetch and again after a successful save in
     * updateHeadImg.
     */
    private String mAvatarUrl;

    /**
     * Avatar URL from the last profile fetch; unlike mAvatarUrl, it is not updated after an upload
     * is saved.
     */
    private String headIconImageUrl;

    /**
     * Passed as minimumCompressSize to both pickers, so files below this size are left
     * uncompressed by the picker library.
     */
    public final int defaultCompressSize = 256;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_data;
    }


    @Override
    protected void initView() {
        // Routes taps on the avatar image, its surrounding frame, the nickname, both certification
        // bars and the logout button to onClick.
        setOnClickListener(R.id.iv_person_data_avatar, R.id.fl_person_data_head, R.id.sb_person_data_name,
                R.id.sb_person_data_certification, R.id.sb_person_data_shop_certification, R.id.btn_login_out);

    }

    @Override
    protected void initData() {

        // Builds one line with two click spans separated by a pipe. Each span reads its URL from
        // the default MMKV store when it is tapped rather than when it is built, so a URL stored
        // after this screen opened still works. A missing or empty value shows a toast instead of
        // opening the browser.
        SpannableStringBuilder builder = SpanUtils.with(tvLink)
                .append("服务协议")
                .setClickSpan(ContextCompat.getColor(this, R.color.color_0194FF), true, v -> {
                    MMKV mmkv = MMKV.defaultMMKV();
                    String agreementUrl = mmkv.decodeString("car_agreement");
                    if (!TextUtils.isEmpty(agreementUrl)) {
                        BrowserActivity.start(PersonalDataActivity.this, agreementUrl);
                    } else {
                        toast("获取失败，无法查看");
                    }

                })
                .append(" | ")
                .append("隐私政策")
                .setClickSpan(ContextCompat.getColor(this, R.color.color_0194FF), true, v -> {
                    MMKV mmkv = MMKV.defaultMMKV();
                    String privacyUrl = mmkv.decodeString("car_privacy");
                    if (!TextUtils.isEmpty(privacyUrl)) {
                        BrowserActivity.start(PersonalDataActivity.this, privacyUrl);
                    } else {
                        toast("获取失败，无法查看");
                    }

                })
                .create();
        tvLink.setText(builder);
        // 设置高亮色为透明色
        tvLink.setHighlightColor(Color.TRANSPARENT);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume makes changes made in the nickname or certification screens
        // appear when the user comes back.
        getUserInfo();
    }

    /*获取用户信息*/
    private void getUserInfo() {
        // Queries the profile by the stored user id. RxLife.toMain delivers the result on the main
        // thread and ties the subscription to this activity's lifecycle.
        RxHttp.get("/api/Business/User/GetTwoNetUserInfo")
                .add("F_Id", getUserModel().getUserId())
                .asClass(MyInfoBean.class)
                .to(RxLife.toMain(this))
                .subscribe(myInfoBean -> {

                    headIconImageUrl = myInfoBean.getF_HeadIcon();
                    mAvatarUrl = headIconImageUrl;

                    // An empty head icon falls back to the bundled default drawable. In that case
                    // mAvatarUrl is also empty, so tapping the avatar opens the picker.
                    GlideApp.with(PersonalDataActivity.this)
                            .load(TextUtils.isEmpty(myInfoBean.getF_HeadIcon()) ? R.drawable.icon_default_head : myInfoBean.getF_HeadIcon())
                            .circleCrop()
                            .into(mAvatarView);
                    // An empty nickname keeps whatever the bar already shows instead of clearing
                    // it.
                    if (!TextUtils.isEmpty(myInfoBean.getF_NickName())) {
                        mNameView.setRightText(myInfoBean.getF_NickName());
                    }
                    mPhoneView.setRightText(myInfoBean.getF_MobilePhone());

                    // Codes 0 to 3 map to none, under review, certified and failed, and any other
                    // value leaves the previous text in place. onClick compares against these
                    // exact strings, so a label changed here must be changed there too.
                    if (myInfoBean.getF_PersonIsPass() == 0) {
                        personCertification.setRightText("无");
                    } else if (myInfoBean.getF_PersonIsPass() == 1) {
                        personCertification.setRightText("审核中");
                    } else if (myInfoBean.getF_PersonIsPass() == 2) {
                        personCertification.setRightText("已认证");
                    } else if (myInfoBean.getF_PersonIsPass() == 3) {
                        personCertification.setRightText("认证失败");
                    }

                    if (myInfoBean.getF_ShopIsPass() == 0) {
                        shopCertification.setRightText("无");
                    } else if (myInfoBean.getF_ShopIsPass() == 1) {
                        shopCertification.setRightText("审核中");
                    } else if (myInfoBean.getF_ShopIsPass() == 2) {
                        shopCertification.setRightText("已认证");
                    } else if (myInfoBean.getF_ShopIsPass() == 3) {
                        shopCertification.setRightText("认证失败");
                    }

                    // Only a certified shop (status 2) keeps its area name and id in the saved
                    // user model; every other status blanks them. For example, status 1 is stored
                    // as "1" with empty area name and area id.
                    if (myInfoBean.getF_ShopIsPass() == 2) {
                        UserModel userModel = getUserModel();
                        userModel.setF_ShopIsPass(String.valueOf(myInfoBean.getF_ShopIsPass()));
                        userModel.setF_ShopAreaName(myInfoBean.getF_ShopAreaName());
                        userModel.setF_ShopAreaId(myInfoBean.getF_ShopAreaId());
                        setUserModel(userModel);
                    } else {
                        UserModel userModel = getUserModel();
                        userModel.setF_ShopIsPass(String.valueOf(myInfoBean.getF_ShopIsPass()));
                        userModel.setF_ShopAreaName("");
                        userModel.setF_ShopAreaId("");
                        setUserModel(userModel);
                    }
                }, throwable -> {
                    // A failed fetch only shows the error message and leaves the previous labels
                    // on screen.
                    toast(throwable.getMessage());
                });
    }


    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_person_data_avatar:
                // With no avatar yet, the tap is redirected by calling onClick with the frame
                // view, which opens the picker menu.
                if (!TextUtils.isEmpty(mAvatarUrl)) {
                    // 查看头像
                    PreviewImageActivity.start(getActivity(), mAvatarUrl);
                } else {
                    // 选择图片
                    onClick(findViewById(R.id.fl_person_data_head));
                }
                break;
            case R.id.fl_person_data_head:
                showMenuDialog();
                break;
            case R.id.sb_person_data_certification:
                // Reads the label set by getUserInfo; once the person is certified, the
                // certification can no longer be edited.
                if ("已认证".equals(personCertification.getRightText())) {
                    toast("认证成功后不可修改");
                } else {
                    startActivity(new Intent(PersonalDataActivity.this, CertificationPersonActivity.class));
                }
                break;
            case R.id.sb_person_data_name:
                Intent intent = new Intent(PersonalDataActivity.this, SetNickNameActivity.class);
                // Passes the current nickname as the "name" extra so the editing screen can start
                // from it.
                intent.putExtra("name", mNameView.getRightText().toString());
                startActivity(intent);
                break;
            case R.id.sb_person_data_shop_certification:
                // The shop label picks the destination. Under review only shows a toast, while
                // certified, failed and none each open their own screen. Any other text, such as
                // the layout's text before the profile has loaded, does nothing.
                if ("审核中".equals(shopCertification.getRightText())) {
                    toast("正在审核中，请等待审核通过后查看");
                } else if ("已认证".equals(shopCertification.getRightText())) {
                    startActivity(CertificationStorePassActivity.class);
                } else if ("认证失败".equals(shopCertification.getRightText())) {
                    startActivity(CertificationStoreFailActivity.class);
                } else if ("无".equals(shopCertification.getRightText())) {
                    startActivity(CertificationStoreNewActivity.class);
                }
                break;
            case R.id.btn_login_out:
                userLoginOut();
                break;
            default:
                break;
        }
    }

    private void userLoginOut() {
        // Tells the server that this account is logging out on this device. Local cleanup runs
        // only after a successful response, so on an error the user stays signed in and sees the
        // message.
        RxHttp.get("/api/Business/User/UserLoginOut")
                .add("F_Id", getUserModel().getUserId())
                .add("F_Account", getUserModel().getPhone())
                .add("F_ClientId", DeviceUtils.getUniqueDeviceId())
                .asClass(CommonBean.class)
                .to(RxLife.toMain(this))
                .subscribe(commonBean -> {
                    // Deletes the push alias that was registered under the phone number.
                    deleteJpushAlias(getUserModel().getPhone());
                    // 获取MMKV单例（如果沒有指定id，则使用MMKV.DEFAULT_MMAP_ID）
                    MMKV mmkv = MMKV.defaultMMKV();
                    // 移除首次登录等标记
                    mmkv.removeValueForKey("is_first_login");
                    mmkv.removeValueForKey("is_first_location");
                    mmkv.removeValueForKey("not_tips_version");
                    mmkv.removeValueForKey("dialog_not_tips");
                    // Opens the user-data MMKV instance by its id, single-process mode and crypt
                    // key, then deletes the stored user record.
                    MMKV userDataMmkv = MMKV.mmkvWithID("user_data_id", MMKV.SINGLE_PROCESS_MODE, "user_data_key");
                    userDataMmkv.removeValueForKey("user_data");
                    // 跳到登录页
                    startActivity(LoginActivity.class);
                    // 销毁除登录页之外的所有界面
                    ActivityStackManager.getInstance().finishAllActivities(LoginActivity.class);
                }, throwable -> {
                    toast(throwable.getMessage());
                });
    }

    /**
     * Builds a delete-alias request for the push helper.
     */
    private void deleteJpushAlias(String alias) {
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
        tagAliasBean.alias = alias;
        tagAliasBean.isAliasAction = true;
        // Increments the shared static counter so each alias request is sent with a new sequence
        // number.
        TagAliasOperatorHelper.sequence++;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
    }

    private void showMenuDialog() {
        // Selection is dispatched by title text, so these labels must match the switch cases in
        // onSelected exactly.
        String[] menuItems = new String[]{"拍照", "从相册选择"};

        List<PullMenuBean> pullMenuBeans = new ArrayList<>();
        for (int i = 0; i < menuItems.length; i++) {
            pullMenuBeans.add(new PullMenuBean(menuItems[i]));
        }
        // 选择图片
        new MenuDialog.Builder(this)
                .setList(pullMenuBeans)
                .setListener(new MenuDialog.OnListener<PullMenuBean>() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, PullMenuBean data) {
                        switch (data.getTitle()) {
                            case "拍照":
                                takePhoto();
                                break;
                            case "从相册选择":
                                selectHeadImg();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .setAnimStyle(AnimAction.BOTTOM)
                .show();
    }

    // 通过相机拍照
    private void takePhoto() {
        // Opens the camera for a single image with cropping off and compression on.
        PictureSelector.create(this)
                // 打开相机
                .openCamera(PictureMimeType.ofImage())
                //设置Glide加载引擎
                .imageEngine(GlideEngine.createGlideEngine())
                // 不启用裁剪功能
                .isEnableCrop(false)
                // 开启图片压缩
                .isCompress(true)
                .minimumCompressSize(defaultCompressSize)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // The first result is used. Its compressed path is preferred over the crop
                        // path, which is preferred over the original path.
                        LocalMedia localMedia = result.get(0);
                        // 优先使用压缩后的路径，其次裁剪后的路径
                        String avatarPath = localMedia.getPath();
                        if (!TextUtils.isEmpty(localMedia.getCompressPath())) {
                            avatarPath = localMedia.getCompressPath();
                        } else if (!TextUtils.isEmpty(localMedia.getCutPath())) {
                            avatarPath = localMedia.getCutPath();
                        }
                        updateHeadIcon(avatarPath);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    // 从相册选择图片
    private void selectHeadImg() {
        // Opens the gallery picker in single-selection mode with exactly one image allowed, plus
        // preview, an in-picker camera entry, compression and no cropping.
        PictureSelector.create(this)
                // 打开相册
                .openGallery(PictureMimeType.ofImage())
                //设置Glide加载引擎
                .imageEngine(GlideEngine.createGlideEngine())
                // 是否使用自定义相机
                .isUseCustomCamera(false)
                .isPageStrategy(true)
                .isWeChatStyle(true)
                .setPictureWindowAnimationStyle(new PictureWindowAnimationStyle())
                .setRecyclerAnimationMode(AnimationType.DEFAULT_ANIMATION)
                .isMaxSelectEnabledMask(true)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .closeAndroidQChangeWH(true)
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .isOriginalImageControl(false)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(false)
                .isPreviewImage(true)
                .isCamera(true)
                .isEnableCrop(false)
                .isCompress(true)
                .synOrAsy(true)
                .freeStyleCropEnabled(true)
                .showCropFrame(true)
                .showCropGrid(true)
                .isDragFrame(true)
                .minimumCompressSize(defaultCompressSize)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Same path preference as in takePhoto; the chosen file goes to the upload
                        // step.
                        LocalMedia localMedia = result.get(0);
                        // 优先使用压缩后的路径，其次裁剪后的路径
                        String avatarPath = localMedia.getPath();
                        if (!TextUtils.isEmpty(localMedia.getCompressPath())) {
                            avatarPath = localMedia.getCompressPath();
                        } else if (!TextUtils.isEmpty(localMedia.getCutPath())) {
                            avatarPath = localMedia.getCutPath();
                        }
                        updateHeadIcon(avatarPath);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Second step of an avatar change: saves the uploaded image URL to the user's profile as a
     * JSON body. Result 1 means the URL was saved, so mAvatarUrl and the displayed image switch to
     * the remote URL. Result 1000 only shows the server message, and any other code shows nothing.
     */
    private void updateHeadImg(String url) {
        RxHttp.postJson("/api/Business/User/UpdateHeadIcon")
                .add("F_Id", getUserModel().getUserId())
                .add("F_HeadIcon", url)
                .addHeader("Content-Type", "application/json")
                .asClass(CommonBean.class)
                .to(RxLife.toMain(this))
                .subscribe(commonBean -> {
                    // The same result check is used by updateHeadIcon: 1 for success, 1000 for a
                    // message-only failure.
                    if (commonBean.getResult() == 1) {
                        toast(commonBean.getDesc());
                        mAvatarUrl = url;
                        // 加载头像
                        GlideApp.with(PersonalDataActivity.this)
                                .load(url)
                                .circleCrop()
                                .into(mAvatarView);
                    } else if (commonBean.getResult() == 1000) {
                        toast(commonBean.getDesc());
                    }
                }, throwable -> {
                    LogUtils.d(throwable.getMessage());
                    toast(throwable.getMessage());
                });
    }

    /**
     * First step of an avatar change: uploads the local file as the multipart field "image". On
     * result 1, the returned data string is passed to updateHeadImg, and the local file is shown
     * at once, before the save has finished. doFinally calls hideDialog whether the upload
     * succeeds, fails or is disposed.
     */
    private void updateHeadIcon(String headIcon) {
        RxHttp.postForm("/common/image/upload")
                .addFile("image", headIcon)
                .asClass(UploadImgBean.class)
                .doFinally(() -> hideDialog())
                .to(RxLife.toMain(this))
                .subscribe(uploadImgBean -> {
                    if (uploadImgBean.getResult() == 1) {
                        // If this save later fails, the local image stays on screen while
                        // mAvatarUrl keeps its old value.
                        updateHeadImg(uploadImgBean.getData());
                        GlideApp.with(PersonalDataActivity.this)
                                .load(headIcon)
                                .circleCrop()
                                .into(mAvatarView);
                    } else if (uploadImgBean.getResult() == 1000) {
                        toast(uploadImgBean.getDesc());
                    }
                }, throwable -> {
                    LogUtils.d(throwable.getMessage());
                    toast(throwable.getMessage());
                });
    }

    /**
     * 将图片转换成Base64
     *
     * @param path 图片的路径
     */
    public static String imgToBase64(String path) {
        // Decodes the file, re-encodes it as a JPEG at quality 100, and returns the bytes as
        // Base64 with default flags, which wrap lines. Any exception inside the try returns null.
        Bitmap bitmap = readBitmap(path);
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            baos.flush();
            baos.close();
            byte[] bitmapBytes = baos.toByteArray();
            return Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                baos.flush();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 读取图片，失败时返回 null
     */
    private static Bitmap readBitmap(String path) {
        // A failed decode can appear either as a null return from decodeFile or as a thrown
        // exception; both end as null here.
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeFile(path);
        } catch (Exception e) {
        }
        return bm;
    }
}
