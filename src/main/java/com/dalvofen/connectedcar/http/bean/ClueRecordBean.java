/*
 * Flat holder for one list record with an id, customer name, creation time and state, all strings.
 * Each getter returns "" instead of null, so an unset field shows as empty text; the setters
 * accept null and keep it.
 */
package com.dalvofen.connectedcar.http.bean;

public class ClueRecordBean {

    private String F_Id;
    private String F_CustomerName;
    private String F_CreatorTime;
    private String F_State;

    public String getF_Id() {
        return F_Id == null ? "" : F_Id;
    }

    public void setF_Id(String f_Id) {
        F_Id = f_Id;
    }

    public String getF_CustomerName() {
        return F_CustomerName == null ? "" : F_CustomerName;
    }

    public void setF_CustomerName(String f_CustomerName) {
        F_CustomerName = f_CustomerName;
    }

    public String getF_CreatorTime() {
        return F_CreatorTime == null ? "" : F_CreatorTime;
    }

    public void setF_CreatorTime(String f_CreatorTime) {
        F_CreatorTime = f_CreatorTime;
    }

    public String getF_State() {
        return F_State == null ? "" : F_State;
    }

    public void setF_State(String f_State) {
        F_State = f_State;
    }
}
