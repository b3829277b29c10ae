/*
 * Holds only the token string.
 */
package com.baidu.ocr.sdk.model;

/**
 * 百度 OCR SDK 的替身（见 OCR）：访问令牌。
 */
public class AccessToken {

    private final String mAccessToken;

    public AccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public String getAccessToken() {
        return mAccessToken;
    }
}
