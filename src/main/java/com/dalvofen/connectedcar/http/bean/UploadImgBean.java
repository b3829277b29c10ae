/*
 * Holds the result code, description and returned string of an image upload. Result reads 0 when
 * absent, and the string getters never return null.
 */
package com.dalvofen.connectedcar.http.bean;

/**
 * 图片上传结果，Data 为图片地址
 */
public class UploadImgBean {

    private int Result;
    private String Desc;
    private String Data;

    public int getResult() {
        return Result;
    }

    public String getDesc() {
        return Desc == null ? "" : Desc;
    }

    public String getData() {
        return Data == null ? "" : Data;
    }
}
