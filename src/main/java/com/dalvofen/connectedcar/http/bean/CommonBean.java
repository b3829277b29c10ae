/*
 * Minimal result holder with an int Result code and a Desc text; getDesc returns "" when Desc is
 * null.
 */
package com.dalvofen.connectedcar.http.bean;

public class CommonBean {

    private int Result;
    private String Desc;

    public int getResult() {
        return Result;
    }

    public void setResult(int Result) {
        this.Result = Result;
    }

    public String getDesc() {
        return Desc == null ? "" : Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }
}
