/*
 * Holds one record's detail fields plus a list of nested visit entries, each exposed through a
 * getter and setter. The string getters and the list getter return an empty value when the field
 * is null, so callers can read them without null checks. The numeric and boolean fields fall back
 * to the Java defaults of 0 and false when never set. The setters store whatever they receive,
 * including null.
 */
package com.dalvofen.connectedcar.http.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情
 */
public class ClueDetailsBean {

    private String F_Remark;
    private String F_FullName;
    private String F_CustomerName;
    private String F_Mobile;
    /**
     * F_MinMoney and F_MaxMoney are independent ints; nothing here checks that the minimum is at
     * most the maximum.
     */
    private int F_MinMoney;
    private int F_MaxMoney;
    private boolean F_IsLoan;
    /**
     * Result is a String here, unlike the int Result in CommonBean, so any check against it must
     * compare text, not numbers.
     */
    private String Result;
    private String Desc;
    private List<ClueReturnVisitListBean> clueReturnVisitList;

    public String getF_Remark() {
        return F_Remark == null ? "" : F_Remark;
    }

    public void setF_Remark(String f_Remark) {
        F_Remark = f_Remark;
    }

    public String getF_FullName() {
        return F_FullName == null ? "" : F_FullName;
    }

    public void setF_FullName(String f_FullName) {
        F_FullName = f_FullName;
    }

    public String getF_CustomerName() {
        return F_CustomerName == null ? "" : F_CustomerName;
    }

    public void setF_CustomerName(String f_CustomerName) {
        F_CustomerName = f_CustomerName;
    }

    public String getF_Mobile() {
        return F_Mobile == null ? "" : F_Mobile;
    }

    public void setF_Mobile(String f_Mobile) {
        F_Mobile = f_Mobile;
    }

    public int getF_MinMoney() {
        return F_MinMoney;
    }

    public void setF_MinMoney(int f_MinMoney) {
        F_MinMoney = f_MinMoney;
    }

    public int getF_MaxMoney() {
        return F_MaxMoney;
    }

    public void setF_MaxMoney(int f_MaxMoney) {
        F_MaxMoney = f_MaxMoney;
    }

    public boolean isF_IsLoan() {
        return F_IsLoan;
    }

    public void setF_IsLoan(boolean f_IsLoan) {
        F_IsLoan = f_IsLoan;
    }

    public String getResult() {
        return Result == null ? "" : Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    public String getDesc() {
        return Desc == null ? "" : Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    /**
     * A null field yields a new empty ArrayList on each call, so items added to that returned list
     * are not kept in the bean. Attach a list through the setter first.
     */
    public List<ClueReturnVisitListBean> getClueReturnVisitList() {
        return clueReturnVisitList == null ? new ArrayList<>() : clueReturnVisitList;
    }

    public void setClueReturnVisitList(List<ClueReturnVisitListBean> clueReturnVisitList) {
        this.clueReturnVisitList = clueReturnVisitList;
    }

    /**
     * Each nested entry holds a creation time and a state as strings, and both read back as ""
     * when unset.
     */
    public static class ClueReturnVisitListBean {

        private String F_CreateTime;
        private String F_State;

        public String getF_State() {
            return F_State == null ? "" : F_State;
        }

        public void setF_State(String f_State) {
            F_State = f_State;
        }

        public String getF_CreateTime() {
            return F_CreateTime == null ? "" : F_CreateTime;
        }

        public void setF_CreateTime(String f_CreateTime) {
            F_CreateTime = f_CreateTime;
        }
    }
}
