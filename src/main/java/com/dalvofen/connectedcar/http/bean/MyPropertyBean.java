/*
 * Holds account money figures as doubles, a total count, a result code, a description and a list
 * of change log entries. The money figures are income, expenditure, current money, total got and
 * total money. Numbers default to 0 when unset and getDesc returns "" for null. The log list
 * getter returns an empty list in place of null.
 */
package com.dalvofen.connectedcar.http.bean;

import java.util.ArrayList;
import java.util.List;

public class MyPropertyBean {

    /**
     * Amounts are binary doubles, so 0.1 + 0.2 gives 0.30000000000000004; round or format before
     * displaying or comparing them.
     */
    private double income;
    private double expenditure;
    private double F_Money;
    private double F_AllGetMoney;
    private double F_AllMoney;
    /**
     * Nothing here ties totalCount to the size of moneyChangeLogList; the two are set
     * independently.
     */
    private int totalCount;
    private int Result;
    private String Desc;
    private List<MoneyChangeLogListBean> moneyChangeLogList;

    public double getF_Money() {
        return F_Money;
    }

    public void setF_Money(double f_Money) {
        F_Money = f_Money;
    }

    public double getF_AllGetMoney() {
        return F_AllGetMoney;
    }

    public void setF_AllGetMoney(double f_AllGetMoney) {
        F_AllGetMoney = f_AllGetMoney;
    }

    public double getF_AllMoney() {
        return F_AllMoney;
    }

    public void setF_AllMoney(double f_AllMoney) {
        F_AllMoney = f_AllMoney;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public double getExpenditure() {
        return expenditure;
    }

    public void setExpenditure(double expenditure) {
        this.expenditure = expenditure;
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

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<MoneyChangeLogListBean> getMoneyChangeLogList() {
        // A null field yields a new empty ArrayList on each call, and additions to it are lost.
        // Set a list through the setter before adding to it.
        return moneyChangeLogList == null ? new ArrayList<>() : moneyChangeLogList;
    }

    public void setMoneyChangeLogList(List<MoneyChangeLogListBean> moneyChangeLogList) {
        this.moneyChangeLogList = moneyChangeLogList;
    }

    /**
     * Each log entry holds a change time and a memo as strings and a change amount as a double.
     */
    public static class MoneyChangeLogListBean {

        private String F_ChangeTime;
        private String F_Memo;
        /**
         * F_ChangeMoney is kept with whatever sign it is given; this class does not sort entries
         * into income and expenditure.
         */
        private double F_ChangeMoney;

        public String getF_ChangeTime() {
            return F_ChangeTime == null ? "" : F_ChangeTime;
        }

        public void setF_ChangeTime(String f_ChangeTime) {
            F_ChangeTime = f_ChangeTime;
        }

        public String getF_Memo() {
            return F_Memo == null ? "" : F_Memo;
        }

        public void setF_Memo(String f_Memo) {
            F_Memo = f_Memo;
        }

        public double getF_ChangeMoney() {
            return F_ChangeMoney;
        }

        public void setF_ChangeMoney(double f_ChangeMoney) {
            F_ChangeMoney = f_ChangeMoney;
        }
    }
}
