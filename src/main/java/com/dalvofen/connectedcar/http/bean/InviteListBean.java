/*
 * Holds an invite code, a total count, a result code, a description and a list of nested entries.
 * Unlike the other string getters, getF_InviteCode tests its field with TextUtils.isEmpty. Both
 * null and "" are therefore replaced by a fixed placeholder text.
 */
package com.dalvofen.connectedcar.http.bean;

import android.text.TextUtils;

import java.util.List;

public class InviteListBean {

    private String F_InviteCode;
    private int totalCount;
    private int Result;
    private String Desc;
    /**
     * The field is named List, like the java.util.List type. Declarations still resolve List as
     * the type, but a bare List inside an expression in this class means this field.
     */
    private List<ListBean> List;

    public String getF_InviteCode() {
        // For example, a stored "" returns the placeholder, while "AB12" is returned unchanged.
        return TextUtils.isEmpty(F_InviteCode) ? "暂无邀请码" : F_InviteCode;
    }

    public void setF_InviteCode(String f_InviteCode) {
        F_InviteCode = f_InviteCode;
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

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Unlike the list getters in ClueDetailsBean and MyPropertyBean, this one returns null when no
     * list was set, so callers must check before iterating.
     */
    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> list) {
        List = list;
    }

    /**
     * Each entry holds head icon, nickname, mobile phone and creation time strings, and each
     * getter turns null into "".
     */
    public static class ListBean {

        private String F_HeadIcon;
        private String F_NickName;
        private String F_MobilePhone;
        private String F_CreatorTime;

        public String getF_HeadIcon() {
            return F_HeadIcon == null ? "" : F_HeadIcon;
        }

        public void setF_HeadIcon(String f_HeadIcon) {
            F_HeadIcon = f_HeadIcon;
        }

        public String getF_NickName() {
            return F_NickName == null ? "" : F_NickName;
        }

        public void setF_NickName(String f_NickName) {
            F_NickName = f_NickName;
        }

        public String getF_MobilePhone() {
            return F_MobilePhone == null ? "" : F_MobilePhone;
        }

        public void setF_MobilePhone(String f_MobilePhone) {
            F_MobilePhone = f_MobilePhone;
        }

        public String getF_CreatorTime() {
            return F_CreatorTime == null ? "" : F_CreatorTime;
        }

        public void setF_CreatorTime(String f_CreatorTime) {
            F_CreatorTime = f_CreatorTime;
        }
    }
}
