/*
 * Holds one record's fields: an id, names, mobile, brand and model names, an older remark, shop
 * name, a price range, a discount price and remark, and a result with a description. Every field
 * is a String and every getter returns "" for null, so no getter here returns null.
 */
package com.dalvofen.connectedcar.http.bean;

public class SubscribeBean {

    private String F_Id;
    private String F_FullName;
    private String F_CustomerName;
    private String F_Mobile;
    private String F_BrandName;
    private String F_ModelName;
    private String F_OlderRemark;
    private String F_ShopName;
    /**
     * Prices are held as text, and strings compare character by character, so "900" sorts after
     * "1000". Parse them to numbers before comparing minimum and maximum.
     */
    private String F_MinPrice;
    private String F_MaxPrice;
    /**
     * F_DisCountPrice is not checked against F_MinPrice or F_MaxPrice; any relation between them
     * is left to callers.
     */
    private String F_DisCountPrice;
    private String F_DisCountRemark;
    /**
     * Result is a String here, while CommonBean, LoginBean and others use an int, so code that
     * reads results must match each bean's type.
     */
    private String Result;
    private String Desc;

    public String getF_Id() {
        return F_Id == null ? "" : F_Id;
    }

    public void setF_Id(String f_Id) {
        F_Id = f_Id;
    }

    public String getF_FullName() {
        return F_FullName == null ? "" : F_FullName;
    }

    public void setF_FullName(String f_FullName) {
        F_FullName = f_FullName;
    }

    public String getF_CustomerName() {
        return F_CustomerName == null ? "" : F_CustomerName;
    }

    public void setF_CustomerName(String f_CustomerName) {
        F_CustomerName = f_CustomerName;
    }

    public String getF_Mobile() {
        return F_Mobile == null ? "" : F_Mobile;
    }

    public void setF_Mobile(String f_Mobile) {
        F_Mobile = f_Mobile;
    }

    public String getF_BrandName() {
        return F_BrandName == null ? "" : F_BrandName;
    }

    public void setF_BrandName(String f_BrandName) {
        F_BrandName = f_BrandName;
    }

    public String getF_ModelName() {
        return F_ModelName == null ? "" : F_ModelName;
    }

    public void setF_ModelName(String f_ModelName) {
        F_ModelName = f_ModelName;
    }

    public String getF_OlderRemark() {
        return F_OlderRemark == null ? "" : F_OlderRemark;
    }

    public void setF_OlderRemark(String f_OlderRemark) {
        F_OlderRemark = f_OlderRemark;
    }

    public String getF_ShopName() {
        return F_ShopName == null ? "" : F_ShopName;
    }

    public void setF_ShopName(String f_ShopName) {
        F_ShopName = f_ShopName;
    }

    public String getF_MinPrice() {
        return F_MinPrice == null ? "" : F_MinPrice;
    }

    public void setF_MinPrice(String f_MinPrice) {
        F_MinPrice = f_MinPrice;
    }

    public String getF_MaxPrice() {
        return F_MaxPrice == null ? "" : F_MaxPrice;
    }

    public void setF_MaxPrice(String f_MaxPrice) {
        F_MaxPrice = f_MaxPrice;
    }

    public String getF_DisCountPrice() {
        return F_DisCountPrice == null ? "" : F_DisCountPrice;
    }

    public void setF_DisCountPrice(String f_DisCountPrice) {
        F_DisCountPrice = f_DisCountPrice;
    }

    public String getF_DisCountRemark() {
        return F_DisCountRemark == null ? "" : F_DisCountRemark;
    }

    public void setF_DisCountRemark(String f_DisCountRemark) {
        F_DisCountRemark = f_DisCountRemark;
    }

    public String getResult() {
        return Result == null ? "" : Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    public String getDesc() {
        return Desc == null ? "" : Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }
}
