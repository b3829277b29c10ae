/*
 * Forwards alias set and delete requests to JPush through one shared instance. A TagAliasBean says
 * which action to run and with what alias.
 */
package com.dalvofen.connectedcar.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * JPush 别名操作
 */
public class TagAliasOperatorHelper {

    /** 设置别名 */
    public static final int ACTION_SET = 2;
    /** 删除别名 */
    public static final int ACTION_DELETE = 3;

    /** 请求序号，每次操作前自增 */
    public static int sequence = 1;

    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    private TagAliasOperatorHelper() {}

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 处理别名操作
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        // Beans not marked as alias actions are ignored, and so are action codes other than
        // ACTION_SET and ACTION_DELETE.
        if (!tagAliasBean.isAliasAction) {
            return;
        }
        switch (tagAliasBean.action) {
            case ACTION_SET:
                // The sequence parameter, not the static field, is what gets handed to JPush.
                JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                break;
            case ACTION_DELETE:
                JPushInterface.deleteAlias(context, sequence);
                break;
            default:
                break;
        }
    }

    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }
}
