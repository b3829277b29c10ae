/*
 * Holds an id and an account string plus an int result code and a description. All string getters
 * return "" for null, and Result is 0 when never set.
 */
package com.dalvofen.connectedcar.http.bean;

public class RegisterBean {
    private String F_Id;
    private String F_Account;
    private int Result;
    private String Desc;

    public String getF_Id() {
        return F_Id == null ? "" : F_Id;
    }

    public void setF_Id(String f_Id) {
        F_Id = f_Id;
    }

    public String getF_Account() {
        return F_Account == null ? "" : F_Account;
    }

    public void setF_Account(String f_Account) {
        F_Account = f_Account;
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
