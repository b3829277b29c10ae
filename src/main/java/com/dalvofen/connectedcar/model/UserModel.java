/*
 * A mutable holder for the signed-in user's token, phone, ids, area, nickname, invitation code and
 * shop details. Getters return an empty string instead of null, so a freshly created or partly
 * filled model can be read field by field without null checks.
 */
package com.dalvofen.connectedcar.model;

/**
 * 本地保存的登录用户信息（以 JSON 存于 MMKV）
 */
public class UserModel {

    /**
     * token, phone and userId start as null and stay null until their setters run. Their getters
     * hide this by returning an empty string.
     */
    private String token;
    private String phone;
    private String userId;
    /**
     * areaId and areaName are set independently, so a caller that changes the area must call both
     * setters to keep them consistent.
     */
    private String areaId;
    private String areaName;
    private String nickName;
    private String invitationCode;
    private String shopName;
    private String F_ShopAreaName;
    private String F_ShopAreaId;
    /**
     * Kept as a string, whereas CertificationStoreBean reports the same-named value as an int, so
     * a caller copying it across must convert it.
     */
    private String F_ShopIsPass;

    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAreaId() {
        return areaId == null ? "" : areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName == null ? "" : areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getInvitationCode() {
        return invitationCode == null ? "" : invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getF_ShopAreaName() {
        return F_ShopAreaName == null ? "" : F_ShopAreaName;
    }

    public void setF_ShopAreaName(String f_ShopAreaName) {
        F_ShopAreaName = f_ShopAreaName;
    }

    public void setF_ShopAreaId(String f_ShopAreaId) {
        F_ShopAreaId = f_ShopAreaId;
    }

    public String getF_ShopIsPass() {
        return F_ShopIsPass == null ? "" : F_ShopIsPass;
    }

    public void setF_ShopIsPass(String f_ShopIsPass) {
        F_ShopIsPass = f_ShopIsPass;
    }
}
