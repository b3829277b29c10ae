/*
 * Describes a car brand with an id, name, logo, hot flag and a locally assigned sort key. String
 * getters replace null with an empty string.
 */
package com.dalvofen.connectedcar.http.bean;

/**
 * 汽车品牌，sortLetters 为本地排序用的首字母
 */
public class CarBrandBean {

    private String F_Id;
    private String F_BrandName;
    private String F_logo;
    private int F_IsHot;
    private String sortLetters;

    public CarBrandBean() {
    }

    /**
     * Builds an entry from only a name and a sort key and leaves the id and logo null, so getF_Id
     * and getF_logo return empty strings for it.
     */
    public CarBrandBean(String brandName, String sortLetters) {
        F_BrandName = brandName;
        this.sortLetters = sortLetters;
    }

    public String getF_Id() {
        return F_Id == null ? "" : F_Id;
    }

    public String getF_BrandName() {
        return F_BrandName == null ? "" : F_BrandName;
    }

    public String getF_logo() {
        return F_logo == null ? "" : F_logo;
    }

    public int getF_IsHot() {
        return F_IsHot;
    }

    public String getSortLetters() {
        return sortLetters == null ? "" : sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
