/*
 * Holds one shared instance returned by aspectOf(); the class has no other state or behaviour.
 */
package com.dalvofen.connectedcar.aop;

/**
 * desc   : 网络检测切面。本项目不使用织入器，切面逻辑已手工内联到调用处
 *          （见 LoginActivity.startCheckNetAdvice），这里只提供 aspectOf()
 */
public final class CheckNetAspect {

    private static final CheckNetAspect INSTANCE = new CheckNetAspect();

    public static CheckNetAspect aspectOf() {
        return INSTANCE;
    }
}
