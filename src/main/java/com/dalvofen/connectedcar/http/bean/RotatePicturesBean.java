/*
 * Holds one rotating picture entry: a jump URL, a picture URL and an int show time. The URL
 * getters return "" for null, and F_ShowTime defaults to 0 when unset; this class states no unit
 * for it.
 */
package com.dalvofen.connectedcar.http.bean;

public class RotatePicturesBean {

    private String F_JumpUrl;
    private String F_PicUrl;
    private int F_ShowTime;

    public String getF_JumpUrl() {
        return F_JumpUrl == null ? "" : F_JumpUrl;
    }

    public void setF_JumpUrl(String f_JumpUrl) {
        F_JumpUrl = f_JumpUrl;
    }

    public String getF_PicUrl() {
        return F_PicUrl == null ? "" : F_PicUrl;
    }

    public void setF_PicUrl(String f_PicUrl) {
        F_PicUrl = f_PicUrl;
    }

    public int getF_ShowTime() {
        return F_ShowTime;
    }

    public void setF_ShowTime(int f_ShowTime) {
        F_ShowTime = f_ShowTime;
    }
}
