/*
 * Carries the detail of one price inquiry: a result code and description, the inquirer's and
 * vehicle's text fields, and a list of per-store quote entries. Every string getter returns an
 * empty string in place of null, and getAppointmentList returns an empty list, so a screen can
 * bind any field directly. Result is a primitive int, so an absent value reads as 0.
 */
package com.dalvofen.connectedcar.http.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 询价详情，appointmentList 为各门店的报价
 */
public class AskPriceDetailsBean {

    private int Result;
    private String Desc;
    private String F_State;
    private String F_FullName;
    private String F_CustomerName;
    private String F_Mobile;
    private String F_BrandName;
    private String F_ModelName;
    private String F_Remark;
    private List<AppointmentListBean> appointmentList;

    public int getResult() {
        return Result;
    }

    public String getDesc() {
        return Desc == null ? "" : Desc;
    }

    public String getF_State() {
        return F_State == null ? "" : F_State;
    }

    public String getF_FullName() {
        return F_FullName == null ? "" : F_FullName;
    }

    public String getF_CustomerName() {
        return F_CustomerName == null ? "" : F_CustomerName;
    }

    public String getF_Mobile() {
        return F_Mobile == null ? "" : F_Mobile;
    }

    public String getF_BrandName() {
        return F_BrandName == null ? "" : F_BrandName;
    }

    public String getF_ModelName() {
        return F_ModelName == null ? "" : F_ModelName;
    }

    public String getF_Remark() {
        return F_Remark == null ? "" : F_Remark;
    }

    public List<AppointmentListBean> getAppointmentList() {
        // When the list is null, a new empty ArrayList is returned each time, so changes made to
        // it are not stored back.
        return appointmentList == null ? new ArrayList<>() : appointmentList;
    }

    /**
     * Prices, discount and confirm time are kept as strings, so any numeric comparison or
     * formatting must parse them first. An unset price reads as an empty string, not zero.
     */
    public static class AppointmentListBean {

        private String F_Id;
        /**
         * This is separate from the outer F_State, so each store entry carries its own state.
         */
        private String F_State;
        private String F_ShopName;
        private String F_MinPrice;
        private String F_MaxPrice;
        private String F_DisCountPrice;
        private String F_DisCountRemark;
        private String F_ConfirmTime;

        public String getF_Id() {
            return F_Id == null ? "" : F_Id;
        }

        public String getF_State() {
            return F_State == null ? "" : F_State;
        }

        public String getF_ShopName() {
            return F_ShopName == null ? "" : F_ShopName;
        }

        public String getF_MinPrice() {
            return F_MinPrice == null ? "" : F_MinPrice;
        }

        public String getF_MaxPrice() {
            return F_MaxPrice == null ? "" : F_MaxPrice;
        }

        public String getF_DisCountPrice() {
            return F_DisCountPrice == null ? "" : F_DisCountPrice;
        }

        public String getF_DisCountRemark() {
            return F_DisCountRemark == null ? "" : F_DisCountRemark;
        }

        public String getF_ConfirmTime() {
            return F_ConfirmTime == null ? "" : F_ConfirmTime;
        }
    }
}
