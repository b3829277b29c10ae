/*
 * An immutable pair of an int code and a typed payload. Both are set once in the constructor, and
 * the data may be null.
 */
package com.dalvofen.connectedcar.model;

/**
 * EventBus 消息：code 区分来源，data 为携带的数据
 */
public class MessageEvent<T> {

    private final int code;
    private final T data;

    public MessageEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
