/*
 * Runs real-name verification from photos of both sides of an ID card. For each side the user
 * chooses the OCR camera screen or a gallery pick, and the image is shown and then sent to Baidu
 * OCR. Recognized fields fill the text views and the image is uploaded, and the server's returned
 * reference is kept in mFrontImg or mBackImg. Commit posts the fields and both references. The OCR
 * token must be obtained first, and hasGotToken blocks both side pickers until it is.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.animators.AnimationType;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.dalvofen.base.BaseDialog;
import com.dalvofen.base.action.AnimAction;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.http.bean.CommonBean;
import com.dalvofen.connectedcar.http.bean.PullMenuBean;
import com.dalvofen.connectedcar.http.bean.UploadImgBean;
import com.dalvofen.connectedcar.http.glide.GlideApp;
import com.dalvofen.connectedcar.ui.dialog.MenuDialog;
import com.dalvofen.connectedcar.utils.GlideEngine;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.functions.Action;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rxhttp.RxHttp;

/**
 * Layout views are bound through ButterKnife, and clicks arrive in onViewClicked. Any method that
 * touches the views must run after binding, which initView relies on.
 */
public class CertificationPersonActivity extends MyActivity {

    @BindView(R.id.select_front)
    LinearLayout selectFront;
    @BindView(R.id.add_front_img)
    AppCompatTextView addFrontImg;
    @BindView(R.id.image_front)
    AppCompatImageView imageFront;
    @BindView(R.id.select_back)
    LinearLayout selectBack;
    @BindView(R.id.add_back_img)
    AppCompatTextView addBackImg;
    @BindView(R.id.image_back)
    AppCompatImageView imageBack;
    @BindView(R.id.tv_indate)
    AppCompatTextView tvIndate;
    @BindView(R.id.tv_name)
    AppCompatTextView tvName;
    @BindView(R.id.tv_id_card)
    AppCompatTextView tvIdCard;
    @BindView(R.id.btn_cetification_commit)
    AppCompatButton btnCetificationCommit;

    /**
     * Both sides use this one request code, and onActivityResult tells them apart by the
     * content-type extra that the camera screen returns.
     */
    private static final int REQUEST_CODE_CAMERA = 102;

    private static final int REQUEST_CODE_PICK_IMAGE_FRONT = 201;
    private static final int REQUEST_CODE_PICK_IMAGE_BACK = 202;
    /**
     * Choosing the camera resets both files to fixed paths in internal app data. A gallery pick
     * replaces only the file for the chosen side.
     */
    private File mFrontFile, mBackFile;
    /**
     * Set only in the token success callback; while false, both select buttons show a toast
     * instead of opening the menu.
     */
    private boolean hasGotToken = false;
    /**
     * Start empty and are filled by parsing the OCR results. A field missing from a later result
     * leaves the earlier value in place. On commit the dates are sent from these fields, while the
     * name and number are read from the text views.
     */
    private String signDate = "", expiryDate = "", realName = "", cardNo = "";
    /**
     * Server references for the uploaded images. Each is nulled before its new upload, so commit
     * stays blocked until that upload succeeds.
     */
    private String mFrontImg;
    private String mBackImg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cetification_person;
    }

    @Override
    protected void initView() {

        // Requests the OCR token as soon as the view is set up. The request is asynchronous, so
        // the pickers stay disabled until its callback sets the flag.
        initAccessTokenWithAkSk();

    }

    @Override
    protected void initData() {

    }

    private void initAccessTokenWithAkSk() {
        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                // The token string itself is discarded; only the flag is used later.
                result.getAccessToken();
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                // On failure the error is only logged and the flag stays false. The select buttons
                // keep showing the not-initialized toast.
                LogUtils.d("AK，SK方式获取token失败");
            }
        }, getApplicationContext(), "YOUR_API_KEY", "YOUR_SECRET_KEY");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera result is handled, so a cancelled capture changes nothing.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The content type is the value showMenuDialog put in the intent, and it decides
                // which side was shot.
                String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                if (!TextUtils.isEmpty(contentType)) {
                    if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                        // Memory and disk caching are skipped because the camera writes each
                        // retake to the same path. Caching by file would otherwise show the
                        // previous shot.
                        GlideApp.with(this).load(mFrontFile).skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageFront);
                        recIDCard("front", mFrontFile);
                    } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                        GlideApp.with(this).load(mBackFile).skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageBack);
                        recIDCard("back", mBackFile);
                    }
                }
            }
        }
    }

    // 识别身份证，识别成功后上传图片
    private void recIDCard(String idCardSide, File f) {
        // The progress dialog is hidden in the OCR callbacks. After a successful parse, the
        // upload's doFinally also hides it.
        showDialog("正在识别");
        IDCardParams param = new IDCardParams();
        param.setImageFile(f);
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);

        // Recognition runs asynchronously, and the callback below parses the result.
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    hideDialog();
                    // The fields are read from the result's text form. The text between the first
                    // '{' and the first '}' is split on commas, and each value is whatever follows
                    // the first '='. For example, "{idNumber=A1, name=B2}" sets cardNo to A1 and
                    // realName to B2.
                    String resultText = result.toString();
                    if (resultText.startsWith("IDCardResult front")) {
                        String fieldsText = resultText.substring(resultText.indexOf("{") + 1, resultText.indexOf("}"));
                        String[] fields = fieldsText.split(",");
                        for (String s : fields) {
                            // Matching uses contains on the whole piece, including its leading
                            // space. Any key containing the text is accepted, and the last match
                            // wins.
                            if (s.contains("idNumber")) {
                                cardNo = s.substring(s.indexOf("=") + 1);
                            } else if (s.contains("name")) {
                                realName = s.substring(s.indexOf("=") + 1);
                            }
                        }
                        // Both the name and the number must be present before the view updates and
                        // the upload start. Otherwise only a toast is shown, and the new image
                        // stays on screen.
                        if (!TextUtils.isEmpty(cardNo) && !TextUtils.isEmpty(realName)) {
                            tvName.setText(realName);
                            tvIdCard.setText(cardNo);
                            mFrontImg = null;
                            // Uploads whatever file mFrontFile currently holds, not the parameter
                            // f.
                            uploadImage(mFrontFile.toString(), "front");
                        } else {
                            toast("无法识别图片，请重新上传");
                        }
                    } else if (resultText.startsWith("IDCardResult back")) {
                        String fieldsText = resultText.substring(resultText.indexOf("{") + 1, resultText.indexOf("}"));
                        String[] fields = fieldsText.split(",");
                        for (String s : fields) {
                            if (s.contains("signDate")) {
                                signDate = s.substring(s.indexOf("=") + 1);
                            } else if (s.contains("expiryDate")) {
                                expiryDate = s.substring(s.indexOf("=") + 1);
                            }
                        }
                        // A missing value can appear as the literal text null in the result
                        // string, so that case is rejected as well as empty.
                        if (!TextUtils.isEmpty(signDate) && !TextUtils.isEmpty(expiryDate) && !"null".equals(signDate) && !"null".equals(expiryDate)) {
                            // yyyyMMdd -> yyyy-MM-dd
                            StringBuilder signDateBuilder = new StringBuilder(signDate);
                            // The later index is inserted first so the earlier index is not
                            // shifted. For example, 20200115 becomes 202001-15 and then
                            // 2020-01-15.
                            signDateBuilder.insert(6, "-");
                            signDateBuilder.insert(4, "-");
                            signDate = signDateBuilder.toString();

                            // 长期有效的证件，失效日期是文字而不是日期，原样显示
                            if (expiryDate.length() == 8) {
                                StringBuilder expiryDateBuilder = new StringBuilder(expiryDate);
                                expiryDateBuilder.insert(6, "-");
                                expiryDateBuilder.insert(4, "-");
                                expiryDate = expiryDateBuilder.toString();
                            }

                            // The validity range is shown as the start date, the character 至, and
                            // the end date. Commit only checks that this text is not empty.
                            tvIndate.setText(signDate + " 至 " + expiryDate);
                            mBackImg = null;
                            uploadImage(mBackFile.toString(), "back");

                        } else {
                            toast("无法识别图片，请重新上传");
                        }
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                // The dialog is hidden before the toast, so the error message stays visible once
                // the progress dialog closes.
                hideDialog();
                toast(error.getMessage());
            }
        });

    }

    @OnClick({R.id.select_front, R.id.select_back, R.id.btn_cetification_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.select_front:
                // Both sides require the OCR token. Flag 1 selects the front and flag 2 selects
                // the back in the menu and picker methods.
                if (hasGotToken) {
                    showMenuDialog(1);
                } else {
                    toast("OCR识别未初始化");
                }
                break;
            case R.id.select_back:
                if (hasGotToken) {
                    showMenuDialog(2);
                } else {
                    toast("OCR识别未初始化");
                }
                break;
            case R.id.btn_cetification_commit:
                // All five values must be non-empty. The image references are set only after a
                // successful upload, so recognized text alone is not enough.
                if (!TextUtils.isEmpty(tvIndate.getText()) &&
                        !TextUtils.isEmpty(tvName.getText()) &&
                        !TextUtils.isEmpty(tvIdCard.getText()) &&
                        !TextUtils.isEmpty(mFrontImg) &&
                        !TextUtils.isEmpty(mBackImg)) {
                    // The user id comes from the stored user model. The dates are sent in
                    // yyyy-MM-dd form when the recognizer returned eight digits.
                    RxHttp.postJson("/api/Business/User/TwoNetUserVerified")
                            .add("F_Id", getUserModel().getUserId())
                            .add("F_UserCardNo", tvIdCard.getText().toString())
                            .add("F_UserCardBeginTime", signDate)
                            .add("F_UserCardOverTime", expiryDate)
                            .add("F_RealName", tvName.getText().toString())
                            .add("F_UserCardImg1File", mFrontImg)
                            .add("F_UserCardImg2File", mBackImg)
                            .asClass(CommonBean.class)
                            .doOnSubscribe(disposable -> showDialog("提交中..."))
                            .doFinally(() -> hideDialog())
                            .to(RxLife.toMain(this))
                            .subscribe(result -> {
                                // Code 1 shows the message and closes the screen. Code 1000 only
                                // shows the message, and any other code is ignored silently.
                                if (result.getResult() == 1) {
                                    toast(result.getDesc());
                                    finish();
                                } else if (result.getResult() == 1000) {
                                    toast(result.getDesc());
                                }
                            }, throwable -> {
                                // Network or parsing failures show the exception message and leave
                                // the entered data in place.
                                toast(throwable.getMessage());
                            });
                } else {
                    toast("请先拍照上传完成实名认证");
                }
                break;
        }
    }

    /**
     * Sends the file as the multipart field "image". The type argument decides which reference
     * field receives the returned data.
     */
    private void uploadImage(String photo, String type) {

        RxHttp.postForm("/common/image/upload")
                .addFile("image", photo)
                .asClass(UploadImgBean.class)
                .doFinally(new Action() {
                    @Override
                    public void run() throws Throwable {
                        // Hides the dialog that recIDCard opened, whether the upload succeeds or
                        // fails.
                        hideDialog();
                    }
                })
                .to(RxLife.toMain(this))
                .subscribe(result -> {
                    // Only code 1 stores the reference. Any other result leaves the field null, so
                    // commit keeps refusing.
                    if (result.getResult() == 1) {
                        if ("back".equals(type)) {
                            mBackImg = result.getData();
                        } else {
                            mFrontImg = result.getData();
                        }
                    } else if (result.getResult() == 1000) {
                        toast(result.getDesc());
                    }
                }, throwable -> {
                    toast(throwable.getMessage());
                });
    }

    /**
     * Builds a two-item bottom menu. The flag is captured by the listener so that each choice
     * knows which side it is for.
     */
    private void showMenuDialog(int flag) {
        String[] menuItems = {"拍照", "从相册选择"};
        List<PullMenuBean> data = new ArrayList<>(menuItems.length);
        for (String item : menuItems) {
            data.add(new PullMenuBean(item));
        }

        MenuDialog.Builder dialog = new MenuDialog.Builder(this)
                .setList(data)
                .setListener(new MenuDialog.OnListener<PullMenuBean>() {

                    @Override
                    public void onSelected(BaseDialog dialog, int postion, PullMenuBean pullMenuBean) {
                        // The switch compares the chosen title against the same literal strings as
                        // menuItems, so a label changed in one place must be changed in the other.
                        switch (pullMenuBean.getTitle()) {
                            case "拍照":
                                // Both paths are fixed file names, so each new capture overwrites
                                // the previous photo of that side.
                                mFrontFile = new File(PathUtils.getInternalAppDataPath() + File.separator + "front.jpg");
                                mBackFile = new File(PathUtils.getInternalAppDataPath() + File.separator + "back.jpg");
                                if (flag == 1) {
                                    Intent intent = new Intent(CertificationPersonActivity.this, CameraActivity.class);
                                    // The output path tells CameraActivity where to save the
                                    // photo. The content type comes back in the result intent and
                                    // selects the side in onActivityResult.
                                    intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, mFrontFile.getPath());
                                    intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
                                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                                } else {
                                    Intent intent = new Intent(CertificationPersonActivity.this, CameraActivity.class);
                                    intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, mBackFile.getPath());
                                    intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
                                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                                }
                                break;
                            case "从相册选择":
                                selectImg(flag);
                                break;
                        }
                    }
                })
                // 设置显示位置
                .setGravity(Gravity.BOTTOM)
                // 设置动画
                .setAnimStyle(AnimAction.BOTTOM);
        // Selection is handled entirely by the listener above; nothing here waits for the dialog.
        dialog.show();
    }

    /**
     * Opens a single-image gallery with compression on and cropping off. The chosen file goes to
     * the same display-and-recognize path as a camera shot.
     */
    private void selectImg(int flag) {
        PictureSelector.create(CertificationPersonActivity.this).openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine()) // 图片加载引擎
                .isUseCustomCamera(false) // 是否使用自定义相机
                .isPageStrategy(true) // 是否开启分页策略
                .isWeChatStyle(true) // 开启WeChat风格
                .setPictureWindowAnimationStyle(new PictureWindowAnimationStyle()) // 自定义页面启动动画
                .setRecyclerAnimationMode(AnimationType.DEFAULT_ANIMATION) // 列表动画效果
                .isMaxSelectEnabledMask(true) // 选择数到了最大阀值列表是否启用蒙层效果
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false) // 未选择任何数据时点击按钮是否可以返回
                .closeAndroidQChangeWH(true) // Android Q版本以上是否使用原图宽高
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q()) // 视频在AndroidQ版本以上是否使用原视频的宽高
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 屏幕方向
                .isOriginalImageControl(false) // 显示原图按钮
                .selectionMode(PictureConfig.SINGLE) // 单选
                .isSingleDirectReturn(false) // 单选模式下是否直接返回
                .isPreviewImage(true) // 是否可预览图片
                .isCamera(true) // 是否显示拍照按钮
                .isEnableCrop(false) // 是否裁剪
                .isCompress(true) // 是否压缩
                .synOrAsy(true) // 同步true或异步false 压缩
                .freeStyleCropEnabled(true) // 裁剪框是否可拖拽 支持缩放
                .showCropFrame(true) // 是否显示裁剪矩形边框
                .showCropGrid(true) // 是否显示裁剪矩形网格
                .isDragFrame(true) // 是否可拖动裁剪框
                .minimumCompressSize(512)// 小于多少kb的图片不压缩
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // The compressed copy is preferred, then the cropped copy, then the
                        // original path. Since cropping is disabled here, the compressed copy or
                        // the original is normally used.
                        String path;
                        // Only the first item is read; single selection with a minimum of one
                        // makes it the chosen image.
                        LocalMedia media = result.get(0);
                        path = media.getPath();
                        if (!TextUtils.isEmpty(media.getCompressPath())) {
                            path = media.getCompressPath();// 压缩图地址
                        } else if (!TextUtils.isEmpty(media.getCutPath())) {
                            path = media.getCutPath();// 裁剪图地址
                        }
                        // The picked file replaces the stored file for its side, so the upload
                        // after recognition sends this image. Flags other than 1 and 2 do nothing.
                        if (flag == 1) {
                            mFrontFile = new File(path);
                            GlideApp.with(CertificationPersonActivity.this).load(mFrontFile).skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageFront);
                            recIDCard("front", mFrontFile);
                        } else if (flag == 2) {
                            mBackFile = new File(path);
                            GlideApp.with(CertificationPersonActivity.this).load(mBackFile).skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageBack);
                            recIDCard("back", mBackFile);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Takes a photo through PictureSelector's camera instead of the OCR camera. It shows the
     * result and recognizes it from the path directly, without updating mFrontFile or mBackFile.
     */
    private void takePhoto(int flag) {
        PictureSelector.create(CertificationPersonActivity.this).openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine()) // 图片加载引擎
                .isEnableCrop(false) // 是否裁剪
                .isCompress(true) // 是否压缩
                .minimumCompressSize(512)// 小于512kb的图片不压缩
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        String path;
                        LocalMedia media = result.get(0);
                        path = media.getPath();
                        if (!TextUtils.isEmpty(media.getCompressPath())) {
                            path = media.getCompressPath();// 压缩图地址
                        } else if (!TextUtils.isEmpty(media.getCutPath())) {
                            path = media.getCutPath();// 裁剪图地址
                        }
                        if (flag == 1) {
                            GlideApp.with(CertificationPersonActivity.this).load(path).skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageFront);
                            recIDCard("front", new File(path));
                        } else if (flag == 2) {
                            GlideApp.with(CertificationPersonActivity.this).load(path).skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageBack);
                            recIDCard("back", new File(path));
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes PictureSelector's cached image files, such as compressed copies, when the screen
        // is destroyed.
        PictureFileUtils.deleteCacheDirFile(CertificationPersonActivity.this,
                PictureMimeType.ofImage());
    }
}
