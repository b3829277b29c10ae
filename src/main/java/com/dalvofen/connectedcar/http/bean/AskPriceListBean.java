/*
 * Describes one row of the inquiry history list: vehicle names, creation time, a reply flag and a
 * logo. All are kept as strings, and their getters return an empty string in place of null.
 */
package com.dalvofen.connectedcar.http.bean;

/**
 * 询价记录列表项
 */
public class AskPriceListBean {

    private String F_Id;
    private String F_BrandName;
    private String F_ModelName;
    private String F_CreatorTime;
    private String IsReply;
    private String F_Logo;

    public String getF_Id() {
        return F_Id == null ? "" : F_Id;
    }

    public String getF_BrandName() {
        return F_BrandName == null ? "" : F_BrandName;
    }

    public String getF_ModelName() {
        return F_ModelName == null ? "" : F_ModelName;
    }

    public String getF_CreatorTime() {
        return F_CreatorTime == null ? "" : F_CreatorTime;
    }

    public String getIsReply() {
        return IsReply == null ? "" : IsReply;
    }

    public String getF_Logo() {
        return F_Logo == null ? "" : F_Logo;
    }
}
