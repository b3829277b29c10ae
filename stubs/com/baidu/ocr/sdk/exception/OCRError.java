package com.baidu.ocr.sdk.exception;

/**
 * 百度 OCR SDK 的替身（见 OCR）：识别失败。
 */
public class OCRError extends Exception {

    public OCRError(String message) {
        super(message);
    }
}
