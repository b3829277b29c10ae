/*
 * Carries a store's certification record: a result code, shop name, region and address, picture
 * and license fields, an invite code, and an integer pass status with a text reason for rejection.
 * String getters return an empty string in place of null, and the two ints read as 0 when absent.
 */
package com.dalvofen.connectedcar.http.bean;

/**
 * 门店认证信息
 */
public class CertificationStoreBean {

    private int Result;
    private String F_ShopName;
    private String F_ShopNotPassReason;
    private String Province;
    private String City;
    private String F_ShopAreaId;
    private String F_ShopAddress;
    private String F_ShopPic;
    private String F_ShopLicense;
    private String F_InviteCode;
    /**
     * This is an int here, while UserModel keeps F_ShopIsPass as a string, so copying it between
     * the two needs a conversion.
     */
    private int F_ShopIsPass;

    public int getResult() {
        return Result;
    }

    public String getF_ShopName() {
        return F_ShopName == null ? "" : F_ShopName;
    }

    public String getF_ShopNotPassReason() {
        return F_ShopNotPassReason == null ? "" : F_ShopNotPassReason;
    }

    public String getProvince() {
        return Province == null ? "" : Province;
    }

    public String getCity() {
        return City == null ? "" : City;
    }

    public String getF_ShopAreaId() {
        return F_ShopAreaId == null ? "" : F_ShopAreaId;
    }

    public String getF_ShopAddress() {
        return F_ShopAddress == null ? "" : F_ShopAddress;
    }

    public String getF_ShopPic() {
        return F_ShopPic == null ? "" : F_ShopPic;
    }

    public String getF_ShopLicense() {
        return F_ShopLicense == null ? "" : F_ShopLicense;
    }

    public String getF_InviteCode() {
        return F_InviteCode == null ? "" : F_InviteCode;
    }

    public int getF_ShopIsPass() {
        return F_ShopIsPass;
    }
}
