/*
 * Holds a menu item with a title, a selected flag, a single value and a min/max value pair. The
 * constructors each set a different subset of fields. Fields a constructor skips stay null or
 * false, and the string getters turn null into "".
 */
package com.dalvofen.connectedcar.http.bean;

public class PullMenuBean {
    /**
     * Only this constructor sets isSelect at creation; the others leave it false until setSelect
     * is called. This constructor leaves value null.
     */
    public PullMenuBean(String title, boolean isSelect, String minValue, String maxValue) {
        this.title = title;
        this.isSelect = isSelect;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * These fields are declared after the first constructor. That order has no effect, since none
     * of them has an initializer.
     */
    private String title;
    private boolean isSelect;
    private String value;
    private String minValue;
    private String maxValue;

    /**
     * Range form: value stays null, so getValue returns "" for items built this way.
     */
    public PullMenuBean(String title, String minValue, String maxValue) {
        this.title = title;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * Single-value form: minValue and maxValue stay null and read back as "".
     */
    public PullMenuBean(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public PullMenuBean(String title) {
        this.title = title;
    }

    public PullMenuBean() {
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getMinValue() {
        return minValue == null ? "" : minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMaxValue() {
        return maxValue == null ? "" : maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }
}
