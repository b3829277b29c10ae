/*
 * Carries one subscription record: the shop's id, name, address and phone, a ticket image path, an
 * integer state and map coordinates. Each string getter turns null into "", while the numeric
 * fields return their raw values.
 */
package com.dalvofen.connectedcar.http.bean;

public class SubscribeRecordBean {

    private String F_Id;
    private String F_ShopName;
    private String F_ShopAddress;
    /**
     * F_State defaults to 0 when never set, so an unset state reads the same as a state of 0.
     */
    private int F_State;
    private String F_UserTicketImg;
    private String F_ShopPhone;
    /**
     * Longitude and latitude are primitive doubles defaulting to 0.0, so a missing coordinate
     * cannot be told apart from a real 0,0 position.
     */
    private double F_Longitude;
    private double F_Latitude;

    public String getF_Id() {
        return F_Id==null?"":F_Id;
    }

    public void setF_Id(String f_Id) {
        F_Id = f_Id;
    }

    public String getF_ShopName() {
        return F_ShopName==null?"":F_ShopName;
    }

    public void setF_ShopName(String f_ShopName) {
        F_ShopName = f_ShopName;
    }

    public String getF_ShopAddress() {
        return F_ShopAddress==null?"":F_ShopAddress;
    }

    public void setF_ShopAddress(String f_ShopAddress) {
        F_ShopAddress = f_ShopAddress;
    }

    public int getF_State() {
        return F_State;
    }

    public void setF_State(int f_State) {
        F_State = f_State;
    }

    public String getF_UserTicketImg() {
        return F_UserTicketImg==null?"":F_UserTicketImg;
    }

    public void setF_UserTicketImg(String f_UserTicketImg) {
        F_UserTicketImg = f_UserTicketImg;
    }

    public String getF_ShopPhone() {
        return F_ShopPhone==null?"":F_ShopPhone;
    }

    public void setF_ShopPhone(String f_ShopPhone) {
        F_ShopPhone = f_ShopPhone;
    }

    public double getF_Longitude() {
        return F_Longitude;
    }

    public void setF_Longitude(double f_Longitude) {
        F_Longitude = f_Longitude;
    }

    public double getF_Latitude() {
        return F_Latitude;
    }

    public void setF_Latitude(double f_Latitude) {
        F_Latitude = f_Latitude;
    }
}
