/*
 * An immutable search record holding a display name and an id. The constructor stores both as
 * given, so either may be null.
 */
package com.dalvofen.connectedcar.model;

/**
 * 搜索历史记录
 */
public class RecordBean {

    private final String name;
    private final String recoreId;

    public RecordBean(String name, String recoreId) {
        this.name = name;
        this.recoreId = recoreId;
    }

    public String getName() {
        return name;
    }

    public String getRecoreId() {
        return recoreId;
    }
}
