/*
 * Describes one car model with an id, name, price and image, all as strings. Each getter returns
 * an empty string in place of null, so the price must be parsed before any arithmetic.
 */
package com.dalvofen.connectedcar.http.bean;

/**
 * 车型
 */
public class CarModelBean {

    private String F_Id;
    private String F_ModelName;
    private String F_Price;
    private String F_CarImg;

    public String getF_Id() {
        return F_Id == null ? "" : F_Id;
    }

    public String getF_ModelName() {
        return F_ModelName == null ? "" : F_ModelName;
    }

    public String getF_Price() {
        return F_Price == null ? "" : F_Price;
    }

    public String getF_CarImg() {
        return F_CarImg == null ? "" : F_CarImg;
    }
}
