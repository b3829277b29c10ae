/*
 * Holds profile fields: shop area id and name, shop name, head icon, mobile phone, nickname, two
 * int pass flags, and a result code with a description. Every string getter returns "" when its
 * field is null, and the int fields default to 0 when unset.
 */
package com.dalvofen.connectedcar.http.bean;

import android.text.TextUtils;

/**
 * 个人信息
 */
public class MyInfoBean {

    private String F_ShopAreaId;
    private String F_ShopAreaName;
    private String F_ShopName;
    private String F_HeadIcon;
    private String F_MobilePhone;
    private String F_NickName;
    /**
     * F_PersonIsPass and F_ShopIsPass are ints rather than booleans, so more than two states can
     * be stored; this class does not restrict their range.
     */
    private int F_PersonIsPass;
    private int F_ShopIsPass;
    /**
     * Result is an int here, as in CommonBean, so status checks compare numbers.
     */
    private int Result;
    private String Desc;

    public String getF_ShopAreaId() {
        return F_ShopAreaId == null ? "" : F_ShopAreaId;
    }

    public void setF_ShopAreaId(String f_ShopAreaId) {
        F_ShopAreaId = f_ShopAreaId;
    }

    public String getF_ShopAreaName() {
        return F_ShopAreaName == null ? "" : F_ShopAreaName;
    }

    public void setF_ShopAreaName(String f_ShopAreaName) {
        F_ShopAreaName = f_ShopAreaName;
    }

    public String getF_ShopName() {
        return F_ShopName == null ? "" : F_ShopName;
    }

    public void setF_ShopName(String f_ShopName) {
        F_ShopName = f_ShopName;
    }

    public String getF_HeadIcon() {
        return F_HeadIcon == null ? "" : F_HeadIcon;
    }

    public void setF_HeadIcon(String f_HeadIcon) {
        F_HeadIcon = f_HeadIcon;
    }

    public String getF_MobilePhone() {
        return F_MobilePhone == null ? "" : F_MobilePhone;
    }

    public void setF_MobilePhone(String f_MobilePhone) {
        F_MobilePhone = f_MobilePhone;
    }

    public String getF_NickName() {
        // TextUtils.isEmpty treats null and "" alike and both yield "", so the result matches the
        // plain null checks used by the other getters. A string of spaces passes through
        // unchanged.
        return TextUtils.isEmpty(F_NickName) ? "" : F_NickName;
    }

    public void setF_NickName(String f_NickName) {
        F_NickName = f_NickName;
    }

    public int getF_PersonIsPass() {
        return F_PersonIsPass;
    }

    public void setF_PersonIsPass(int f_PersonIsPass) {
        F_PersonIsPass = f_PersonIsPass;
    }

    public int getF_ShopIsPass() {
        return F_ShopIsPass;
    }

    public void setF_ShopIsPass(int f_ShopIsPass) {
        F_ShopIsPass = f_ShopIsPass;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }

    public String getDesc() {
        return Desc == null ? "" : Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }
}
