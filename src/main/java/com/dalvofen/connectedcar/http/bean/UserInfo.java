/*
 * Holds a signed-in user's account, shop and profile fields, together with a token and the
 * Result/Desc pair. Each String getter returns "" for null, except getToken, which hands back the
 * stored value unchanged. Result is a primitive int, so it reads 0 when never set.
 */
package com.dalvofen.connectedcar.http.bean;

public class UserInfo {

    private String F_Id;
    private String F_Account;
    private String F_ShopName;
    private String F_HeadIcon;
    private String F_NickName;
    private String F_FullName;
    private String F_AreaId;
    private String F_InviteCode;
    /**
     * The token is the only field whose getter does not replace null with "", so callers must
     * handle null here.
     */
    private String token;
    /**
     * Result defaults to 0 when never assigned.
     */
    private int Result;
    private String Desc;
    private String F_ShopAreaId;
    /**
     * The shop pass flag is kept as a String, not a boolean, so any check against it compares
     * text. An absent flag reads as "".
     */
    private String F_ShopIsPass;
    private String F_ShopAreaName;

    public String getF_ShopAreaName() {
        return F_ShopAreaName==null?"":F_ShopAreaName;
    }

    public void setF_ShopAreaName(String f_ShopAreaName) {
        F_ShopAreaName = f_ShopAreaName;
    }

    public String getF_ShopIsPass() {
        return F_ShopIsPass==null?"":F_ShopIsPass;
    }

    public void setF_ShopIsPass(String f_ShopIsPass) {
        F_ShopIsPass = f_ShopIsPass;
    }

    public String getF_ShopAreaId() {
        return F_ShopAreaId==null?"":F_ShopAreaId;
    }

    public void setF_ShopAreaId(String f_ShopAreaId) {
        F_ShopAreaId = f_ShopAreaId;
    }

    public String getF_InviteCode() {
        return F_InviteCode==null?"":F_InviteCode;
    }

    public void setF_InviteCode(String f_InviteCode) {
        F_InviteCode = f_InviteCode;
    }

    public String getF_FullName() {
        return F_FullName==null?"":F_FullName;
    }

    public void setF_FullName(String f_FullName) {
        F_FullName = f_FullName;
    }

    public String getF_Id() {
        return F_Id==null?"":F_Id;
    }

    public void setF_Id(String f_Id) {
        F_Id = f_Id;
    }

    public String getF_AreaId() {
        return F_AreaId==null?"":F_AreaId;
    }

    public void setF_AreaId(String f_AreaId) {
        F_AreaId = f_AreaId;
    }

    public String getF_Account() {
        return F_Account==null?"":F_Account;
    }

    public void setF_Account(String f_Account) {
        F_Account = f_Account;
    }


    public String getF_HeadIcon() {
        return F_HeadIcon==null?"":F_HeadIcon;
    }

    public void setF_HeadIcon(String f_HeadIcon) {
        F_HeadIcon = f_HeadIcon;
    }

    public String getF_NickName() {
        return F_NickName==null?"":F_NickName;
    }

    public void setF_NickName(String f_NickName) {
        F_NickName = f_NickName;
    }

    public String getF_ShopName() {
        return F_ShopName==null?"":F_ShopName;
    }

    public void setF_ShopName(String f_ShopName) {
        F_ShopName = f_ShopName;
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

    /**
     * Returns the token as stored, which can be null, unlike every other String getter in this
     * class.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
