/*
 * Holds one selectable area with its child entries and a local selection flag. Getters turn null
 * fields into empty strings or an empty list, so callers need no null checks.
 */
package com.dalvofen.connectedcar.http.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 可开通的省份及其城市
 */
public class AreaBean {

    private String F_Id;
    private String F_FullName;
    private List<ChildrenBean> children;
    /**
     * Changed only through setSelect, and nothing here links it to the children, so selecting an
     * area leaves its ChildrenBean entries as they were.
     */
    private boolean isSelect;

    public String getF_Id() {
        return F_Id == null ? "" : F_Id;
    }

    public String getF_FullName() {
        return F_FullName == null ? "" : F_FullName;
    }

    public List<ChildrenBean> getChildren() {
        // A null list yields a fresh ArrayList on each call, so items added to that result are not
        // kept in the bean.
        return children == null ? new ArrayList<>() : children;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public static class ChildrenBean {

        private String F_Id;
        private String F_FullName;

        public String getF_Id() {
            return F_Id == null ? "" : F_Id;
        }

        public String getF_FullName() {
            return F_FullName == null ? "" : F_FullName;
        }

        public void setF_FullName(String f_FullName) {
            F_FullName = f_FullName;
        }
    }
}
