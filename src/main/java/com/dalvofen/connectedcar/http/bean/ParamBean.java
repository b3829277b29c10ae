/*
 * Holds text settings (customer service phone, mobile check, car agreement and car privacy) plus
 * an int result code and a description. Each string getter returns "" for null, so an absent value
 * and an empty one look the same to callers.
 */
package com.dalvofen.connectedcar.http.bean;

public class ParamBean {

    private String CustomerServicePhone;
    /**
     * MobileCheck is kept as a String and is not parsed or validated here.
     */
    private String MobileCheck;
    private String CarAgreement;
    private String CarPrivacy;
    private int Result;
    private String Desc;

    public String getCustomerServicePhone() {
        return CustomerServicePhone == null ? "" : CustomerServicePhone;
    }

    public void setCustomerServicePhone(String customerServicePhone) {
        CustomerServicePhone = customerServicePhone;
    }

    public String getMobileCheck() {
        return MobileCheck == null ? "" : MobileCheck;
    }

    public void setMobileCheck(String mobileCheck) {
        MobileCheck = mobileCheck;
    }

    public String getCarAgreement() {
        return CarAgreement == null ? "" : CarAgreement;
    }

    public void setCarAgreement(String carAgreement) {
        CarAgreement = carAgreement;
    }

    public String getCarPrivacy() {
        return CarPrivacy == null ? "" : CarPrivacy;
    }

    public void setCarPrivacy(String carPrivacy) {
        CarPrivacy = carPrivacy;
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
