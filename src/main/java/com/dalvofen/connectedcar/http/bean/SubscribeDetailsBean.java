/*
 * Holds one subscription detail record plus the Result code and Desc text that come with it,
 * exposed through getters and setters. Each string getter except the discount remark returns "" in
 * place of null. The five money getters do not return the stored double: each turns it into
 * display text, dividing amounts of 10000 or more by 10000, passing the quotient through
 * AppUtils.setDecimalsNum and adding the 万 suffix. Smaller amounts come back as plain
 * String.valueOf text.
 */
package com.dalvofen.connectedcar.http.bean;

import android.text.TextUtils;

import com.dalvofen.connectedcar.utils.AppUtils;

public class SubscribeDetailsBean {

    private String F_Id;
    private String F_FullName;
    private String F_ShopName;
    private String F_BrandName;
    private String F_ModelName;
    private String F_OlderRemark;
    /**
     * Prices and order amounts are stored as raw doubles and default to 0.0 when never set, which
     * the getters render as "0.0".
     */
    private double F_MinPrice;
    private double F_MaxPrice;
    private double F_DisCountPrice;
    private String F_DisCountRemark;
    /**
     * Result defaults to 0 when unset, and Desc is read through a getter that never returns null.
     */
    private int Result;
    private String Desc;
    private double F_ManagerOrderMoney;
    private String F_Remark;
    private String F_UserTicketImg;
    private String F_AdminBrandName;
    private String F_AdminModelName;
    private double F_UserOrderMoney;
    private String F_CustomerName;
    private String F_Mobile;
    private String ShopPhone;

    public String getF_UserTicketImg() {
        return F_UserTicketImg==null?"":F_UserTicketImg;
    }

    public void setF_UserTicketImg(String f_UserTicketImg) {
        F_UserTicketImg = f_UserTicketImg;
    }

    public String getF_AdminBrandName() {
        return F_AdminBrandName==null?"":F_AdminBrandName;
    }

    public void setF_AdminBrandName(String f_AdminBrandName) {
        F_AdminBrandName = f_AdminBrandName;
    }

    public String getF_AdminModelName() {
        return F_AdminModelName==null?"":F_AdminModelName;
    }

    public void setF_AdminModelName(String f_AdminModelName) {
        F_AdminModelName = f_AdminModelName;
    }

    /**
     * The setter takes a double but this getter returns formatted text, so callers that need the
     * number cannot get it back from this class.
     */
    public String getF_ManagerOrderMoney() {
        // At exactly 10000 the amount takes the 万 branch, while 9999 stays on the plain branch.
        if (F_ManagerOrderMoney >= 10000){
            double money = AppUtils.setDecimalsNum(F_ManagerOrderMoney/10000);
            // A whole quotient is cast to int so the text drops the trailing ".0". For example,
            // 30000 gives 3.0 and prints "3万", while 25000 gives 2.5 and prints "2.5万" if the
            // helper leaves it unchanged.
            if (money % 1 == 0){
                return (int)money+"万";
            }else {
                return money+"万";
            }
        }else {
            // Below the threshold, and for negative amounts, String.valueOf always keeps the
            // decimal part, so 9999 prints "9999.0".
            return String.valueOf(F_ManagerOrderMoney);
        }

    }

    public void setF_ManagerOrderMoney(double f_ManagerOrderMoney) {
        F_ManagerOrderMoney = f_ManagerOrderMoney;
    }

    public String getF_Remark() {
        return F_Remark==null?"":F_Remark;
    }

    public void setF_Remark(String f_Remark) {
        F_Remark = f_Remark;
    }

    /**
     * Uses the same 10000 / 万 formatting as the manager amount, applied to the user order amount.
     */
    public String getF_UserOrderMoney() {
        if (F_UserOrderMoney >= 10000){
            double money = AppUtils.setDecimalsNum(F_UserOrderMoney/10000);
            if (money % 1 == 0){
                return (int)money+"万";
            }else {
                return money+"万";
            }
        }else {
            return String.valueOf(F_UserOrderMoney);
        }
    }

    public void setF_UserOrderMoney(double f_UserOrderMoney) {
        F_UserOrderMoney = f_UserOrderMoney;
    }

    public String getF_Id() {
        return F_Id==null?"":F_Id;
    }

    public void setF_Id(String f_Id) {
        F_Id = f_Id;
    }

    public String getF_FullName() {
        return F_FullName==null?"":F_FullName;
    }

    public void setF_FullName(String f_FullName) {
        F_FullName = f_FullName;
    }

    public String getF_CustomerName() {
        return F_CustomerName==null?"":F_CustomerName;
    }

    public void setF_CustomerName(String f_CustomerName) {
        F_CustomerName = f_CustomerName;
    }

    public String getF_Mobile() {
        return F_Mobile==null?"":F_Mobile;
    }

    public void setF_Mobile(String f_Mobile) {
        F_Mobile = f_Mobile;
    }

    public String getF_BrandName() {
        return F_BrandName==null?"":F_BrandName;
    }

    public void setF_BrandName(String f_BrandName) {
        F_BrandName = f_BrandName;
    }

    public String getF_ModelName() {
        return F_ModelName==null?"":F_ModelName;
    }

    public void setF_ModelName(String f_ModelName) {
        F_ModelName = f_ModelName;
    }

    public String getF_OlderRemark() {
        return F_OlderRemark==null?"":F_OlderRemark;
    }

    public void setF_OlderRemark(String f_OlderRemark) {
        F_OlderRemark = f_OlderRemark;
    }

    public String getF_ShopName() {
        return F_ShopName==null?"":F_ShopName;
    }

    public void setF_ShopName(String f_ShopName) {
        F_ShopName = f_ShopName;
    }

    /**
     * Uses the same 万 formatting for the lower price bound.
     */
    public String getF_MinPrice() {

        if (F_MinPrice >= 10000){
            double price = AppUtils.setDecimalsNum(F_MinPrice/10000);
            if (price % 1 == 0){
                return (int)price+"万";
            }else {
                return price+"万";
            }
        }else {
            return String.valueOf(F_MinPrice);
        }
    }

    public void setF_MinPrice(double f_MinPrice) {
        F_MinPrice = f_MinPrice;
    }

    /**
     * Uses the same 万 formatting for the upper price bound, so a range of 85000 to 120000 displays
     * as "8.5万" and "12万" if the helper keeps those values.
     */
    public String getF_MaxPrice() {
        if (F_MaxPrice >= 10000){
            double price = AppUtils.setDecimalsNum(F_MaxPrice/10000);
            if (price % 1 == 0){
                return (int)price+"万";
            }else {
                return price+"万";
            }
        }else {
            return String.valueOf(F_MaxPrice);
        }
    }

    public void setF_MaxPrice(double f_MaxPrice) {
        F_MaxPrice = f_MaxPrice;
    }

    /**
     * Uses the same 万 formatting for the discount price.
     */
    public String getF_DisCountPrice() {
        if (F_DisCountPrice >= 10000){
            double price = AppUtils.setDecimalsNum(F_DisCountPrice/10000);
            if (price % 1 == 0){
                return (int)price+"万";
            }else {
                return price+"万";
            }
        }else {
            return String.valueOf(F_DisCountPrice);
        }
    }

    public void setF_DisCountPrice(double f_DisCountPrice) {
        F_DisCountPrice = f_DisCountPrice;
    }

    /**
     * Unlike the other string getters, TextUtils.isEmpty also treats "" as missing, so both null
     * and an empty remark fall back to "暂无说明".
     */
    public String getF_DisCountRemark() {
        return TextUtils.isEmpty(F_DisCountRemark)?"暂无说明":F_DisCountRemark;
    }

    public void setF_DisCountRemark(String f_DisCountRemark) {
        F_DisCountRemark = f_DisCountRemark;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }

    public String getDesc() {
        return Desc==null?"":Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getShopPhone() {
        return ShopPhone==null?"":ShopPhone;
    }

    public void setShopPhone(String shopPhone) {
        ShopPhone = shopPhone;
    }
}
