/*
 * Unlike the Baidu SDK, which requests a token and recognises images over the network, this
 * ignores the keys and returns only results given to putResult.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 百度 OCR SDK 的替身（不是重建，没有真实识别）：获取 token 总是成功；
 * 一张图片"识别"出的结果就是测试或启动时用 putResult 为这张图片交给它的结果，没有交给它结果的图片回调 onError。
 * 回调都在主线程。
 */
public class OCR {

    private static final Map<String, IDCardResult> RESULTS = new HashMap<>();
    private static OCR sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized OCR getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OCR();
        }
        return sInstance;
    }

    /** 之后识别图片 imageFilePath 时给出的结果 */
    public static synchronized void putResult(String imageFilePath, IDCardResult result) {
        RESULTS.put(new File(imageFilePath).getAbsolutePath(), result);
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        mHandler.post(() -> listener.onResult(new AccessToken("stand-in-token")));
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        IDCardResult result;
        synchronized (OCR.class) {
            result = RESULTS.get(params.getImageFile().getAbsolutePath());
        }
        mHandler.post(() -> {
            if (result != null) {
                listener.onResult(result);
            } else {
                listener.onError(new OCRError("无法识别图片：" + params.getImageFile().getName()));
            }
        });
    }
}
