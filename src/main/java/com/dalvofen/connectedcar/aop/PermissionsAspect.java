/*
 * Requests the permissions named by a Permissions annotation on the topmost tracked Activity, and
 * runs the wrapped method only after all of them are granted. A denial shows a toast and the
 * method is skipped.
 */
package com.dalvofen.connectedcar.aop;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvofen.connectedcar.helper.ActivityStackManager;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * desc   : 权限申请切面（普通 Java 类，由手工织入的代码调用）
 */
public final class PermissionsAspect {

    private static final PermissionsAspect INSTANCE = new PermissionsAspect();

    public static PermissionsAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * 在栈顶 Activity 上申请注解中的权限，全部授予后执行方法
     */
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, Permissions permissions) {
        XXPermissions.with(ActivityStackManager.getInstance().getTopActivity())
                .permission(permissions.value())
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // When only some of the permissions are granted nothing happens here, so
                        // the method is not run.
                        if (all) {
                            try {
                                joinPoint.proceed();
                            } catch (Throwable e) {
                                // The callback cannot throw checked exceptions, so any Throwable
                                // from the method is rethrown wrapped in a RuntimeException.
                                throw new RuntimeException(e);
                            }
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        ToastUtils.showShort("授予权限失败");
                    }
                });
    }
}
