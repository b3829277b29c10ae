/*
 * Wraps a payload of type T together with a Result code and Desc text. getDesc turns null into "",
 * while getData returns the payload as stored, which may be null.
 */
package com.dalvofen.connectedcar.http.entity;

/**
 * 返回给UI层的数据
 */

public class Response<T>{
    private int Result;
    private String Desc;
    private T Data;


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

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }
}
