/*
 * Holds one message entry: an id, creation time, text, title, a read flag, two int type codes and
 * an order id. The string getters return "" for null. The flag defaults to false and the int codes
 * to 0 when unset, so a stored 0 cannot be told apart from an absent value.
 */
package com.dalvofen.connectedcar.http.bean;

public class MessageBean {

    private String F_Id;
    private String F_CreatorTime;
    private String F_Msg;
    private String F_MsgTitle;
    private boolean F_IsRead;
    /**
     * These int codes are stored and returned unchanged, with no validation or mapping in this
     * class.
     */
    private int F_MsgType;
    private int F_OrderType;
    /**
     * F_OrderId is a String while F_OrderType is an int, so the order reference is always handled
     * as text.
     */
    private String F_OrderId;

    public String getF_Id() {
        return F_Id == null ? "" : F_Id;
    }

    public void setF_Id(String f_Id) {
        F_Id = f_Id;
    }

    public String getF_CreatorTime() {
        return F_CreatorTime == null ? "" : F_CreatorTime;
    }

    public void setF_CreatorTime(String f_CreatorTime) {
        F_CreatorTime = f_CreatorTime;
    }

    public String getF_Msg() {
        return F_Msg == null ? "" : F_Msg;
    }

    public void setF_Msg(String f_Msg) {
        F_Msg = f_Msg;
    }

    public String getF_MsgTitle() {
        return F_MsgTitle == null ? "" : F_MsgTitle;
    }

    public void setF_MsgTitle(String f_MsgTitle) {
        F_MsgTitle = f_MsgTitle;
    }

    public boolean isF_IsRead() {
        return F_IsRead;
    }

    public void setF_IsRead(boolean f_IsRead) {
        F_IsRead = f_IsRead;
    }

    public int getF_MsgType() {
        return F_MsgType;
    }

    public void setF_MsgType(int f_MsgType) {
        F_MsgType = f_MsgType;
    }

    public int getF_OrderType() {
        return F_OrderType;
    }

    public void setF_OrderType(int f_OrderType) {
        F_OrderType = f_OrderType;
    }

    public String getF_OrderId() {
        return F_OrderId == null ? "" : F_OrderId;
    }

    public void setF_OrderId(String f_OrderId) {
        F_OrderId = f_OrderId;
    }
}
