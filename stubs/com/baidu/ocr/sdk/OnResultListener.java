package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

/**
 * 百度 OCR SDK 的替身（见 OCR）：结果回调。
 */
public interface OnResultListener<T> {

    void onResult(T result);

    void onError(OCRError error);
}
