/*
 * Holds a UserInfo object, an int result code, a description and a token. Only getDesc substitutes
 * ""; getData and getToken return null when their fields were never set, so callers must check
 * them.
 */
package com.dalvofen.connectedcar.http.bean;

public class LoginBean {

    private UserInfo Data;
    private int Result;
    private String Desc;
    private String Token;

    public UserInfo getData() {
        return Data;
    }

    public void setData(UserInfo data) {
        Data = data;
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

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
