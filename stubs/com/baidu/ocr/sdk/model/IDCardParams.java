/*
 * Only the image file setter stores anything.
 */
package com.baidu.ocr.sdk.model;

import java.io.File;

/**
 * 百度 OCR SDK 的替身（见 OCR）：身份证识别参数。替身只按图片文件给出结果，
 * 正反面、方向检测和压缩质量不影响结果。
 */
public class IDCardParams {

    private File mImageFile;

    public File getImageFile() {
        return mImageFile;
    }

    public void setImageFile(File imageFile) {
        mImageFile = imageFile;
    }

    public void setIdCardSide(String idCardSide) {
    }

    public void setDetectDirection(boolean detectDirection) {
    }

    public void setImageQuality(int imageQuality) {
    }
}
