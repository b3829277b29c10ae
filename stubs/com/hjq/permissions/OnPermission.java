package com.hjq.permissions;

import java.util.List;

/**
 * XXPermissions 旧版权限回调的替代品（见 XXPermissions）。
 */
public interface OnPermission {

    /** 有权限被授予；all 表示申请的权限全部被授予 */
    void hasPermission(List<String> granted, boolean all);

    /** 有权限被拒绝；never 表示被永久拒绝（不再询问） */
    void noPermission(List<String> denied, boolean never);
}
