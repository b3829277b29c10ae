/*
 * Lets the user photograph an invoice, upload it, enter the invoice amount and submit both against
 * the appointment whose id came in the intent. The camera result feeds uploadImage, which stores
 * the server's image address in path. The commit button then checks path and the amount field and
 * passes the scaled amount to updateBill. Because path is cleared on every new capture and set
 * only by a successful upload, a submit is only sent once the latest photo's upload has returned
 * success.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.dalvofen.connectedcar.R;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.http.bean.CommonBean;
import com.dalvofen.connectedcar.http.bean.UploadImgBean;
import com.dalvofen.connectedcar.http.glide.GlideApp;
import com.dalvofen.connectedcar.utils.DecimalsInputFilter;
import com.dalvofen.connectedcar.utils.GlideEngine;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.functions.Action;

import java.math.BigDecimal;
import java.util.List;

import rxhttp.RxHttp;

/**
 * 去开票
 */
public class SubmitBillActivity extends MyActivity {

    /**
     * Tapping this image starts the camera; after each capture it shows the local photo as a
     * preview.
     */
    @BindView(R.id.iv_submit_bill)
    AppCompatImageView ivSubmitBill;
    @BindView(R.id.et_money)
    AppCompatEditText etMoney;
    @BindView(R.id.bill_btn_commit)
    AppCompatButton billBtnCommit;

    /**
     * Server address of the uploaded invoice image, sent as "Files". It is null until an upload
     * returns result 1, and is reset to null at each new capture.
     */
    private String path;
    /**
     * Appointment id from the "id" intent extra, sent to the server as F_Id.
     */
    private String subscribeId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_bill;
    }

    @Override
    protected void initView() {
        subscribeId = getIntent().getStringExtra("id");
        // Input on the amount field is constrained by DecimalsInputFilter.
        etMoney.setFilters(new InputFilter[]{new DecimalsInputFilter()});
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.bill_btn_commit, R.id.iv_submit_bill})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bill_btn_commit:
                // The photo is checked before the amount, so a user with neither gets the upload
                // prompt first.
                if (TextUtils.isEmpty(path)) {
                    toast("请先上传发票照片");
                    return;
                }
                if (TextUtils.isEmpty(etMoney.getText())) {
                    toast("请填写发票金额");
                    return;
                }
                // The typed amount is scaled by 10000 before sending: "12.5" becomes 12.5 × 10000
                // = 125000.0, sent as "125000".
                double orderMoney = 0;
                try{
                    // BigDecimal parses the text exactly, so the multiplication itself adds no
                    // binary rounding before the final doubleValue.
                    BigDecimal amount = new BigDecimal(etMoney.getText().toString());
                    BigDecimal tenThousand = new BigDecimal(10000);
                    orderMoney = amount.multiply(tenThousand).doubleValue();
                }catch (NumberFormatException e){
                    toast("输入金额格式错误");
                    return;
                }
                // The int cast drops any fraction left after scaling: "0.00005" gives 0.5, which
                // is sent as "0".
                updateBill(String.valueOf((int)orderMoney));
                break;
            case R.id.iv_submit_bill:
                takePhoto();
                break;
        }
    }

    private void takePhoto() {
        // Opens the camera for an image only, with cropping off and compression on, and delivers
        // the captured media to the callback below.
        PictureSelector.create(SubmitBillActivity.this)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .isEnableCrop(false)
                .isCompress(true)
                .minimumCompressSize(1024)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // 结果回调
                        LocalMedia localMedia = result.get(0);
                        // The photo path is chosen in order of preference: the compressed path if
                        // present, otherwise the cropped path, otherwise the original path.
                        String photo = localMedia.getPath();
                        if (!TextUtils.isEmpty(localMedia.getCompressPath())) {
                            //压缩后的地址
                            photo = localMedia.getCompressPath();
                        } else if (!TextUtils.isEmpty(localMedia.getCutPath())) {
                            //裁剪后地址
                            photo = localMedia.getCutPath();
                        }
                        // Clearing path here makes a submit made while the new upload is still
                        // running hit the "upload first" check instead of sending the previous
                        // photo's address.
                        path = null; //上传成功后才有发票地址
                        // The upload starts before the preview is drawn. The preview shows the
                        // local file whether or not the upload later succeeds.
                        uploadImage(photo);
                        // Both Glide caches are bypassed, so each capture is read from the file
                        // and not served from an earlier cached image.
                        GlideApp.with(SubmitBillActivity.this)
                                .load(photo)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)//不缓存
                                .skipMemoryCache(true)//不缓存
                                .into(ivSubmitBill);
                    }

                    @Override
                    public void onCancel() {
                        // 取消
                    }
                });
    }

    /**
     * 上传发票照片
     */
    private void uploadImage(String photo) {
        // Sends the photo as the multipart form field "image". On success, the returned data
        // string becomes path.
        RxHttp.postForm("/common/image/upload")
                .addFile("image", photo)
                .asClass(UploadImgBean.class)
                .doFinally(new Action() {
                    @Override
                    public void run() throws Throwable {
                        // Hides the loading dialog when the upload ends, whether it succeeded or
                        // failed.
                        hideDialog();
                    }
                })
                .to(RxLife.toMain(this))
                .subscribe(bean -> {
                    // Result 1 means success and 1000 means a server error whose description is
                    // shown. Any other code leaves path null and shows nothing.
                    if (bean.getResult() == 1) {
                        path = bean.getData();
                    } else if (bean.getResult() == 1000) {
                        // 错误
                        toast(bean.getDesc());
                    }
                }, e -> toast(e.getMessage()));
    }

    private void updateBill(String f_UserOrderMoney) {
        // Posts a JSON body holding the scaled amount, the appointment id and the uploaded image
        // address.
        RxHttp.postJson("/api/Business/Appointment/UploadInvoice")
                .add("F_UserOrderMoney", f_UserOrderMoney)
                .add("F_Id", subscribeId)
                .add("Files", path)
                .asClass(CommonBean.class)
                .doOnSubscribe(disposable -> showDialog("提交中..."))
                .doFinally(() -> hideDialog())
                .to(RxLife.toMain(this))
                .subscribe(bean -> {
                    if (bean.getResult() == 1) {
                        // 成功
                        toast(bean.getDesc());
                        // The screen closes only on result 1. On an error result it stays open so
                        // the user can retry.
                        finish();
                    } else if (bean.getResult() == 1000) {
                        // 错误
                        toast(bean.getDesc());
                    }
                }, e -> toast(e.getMessage()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the images that the picture library cached for this screen's captures and
        // compression once the activity is destroyed.
        PictureFileUtils.deleteCacheDirFile(SubmitBillActivity.this, PictureMimeType.ofImage());
    }

}
