/*
 * Holds a version string with the Result code and Desc text. Both String getters replace null with
 * "", and Result reads 0 when never set.
 */
package com.dalvofen.connectedcar.http.bean;

public class VersionBean {

    private String version;
    private int Result;
    private String Desc;

    public String getVersion() {
        return version==null?"":version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }

    public String getDesc() {
        return Desc==null?"":Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }
}
