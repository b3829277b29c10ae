/*
 * Implementers return false from isSwipeEnable to turn off swipe-back; the default is on.
 */
package com.dalvofen.connectedcar.action;

/**
 * desc   : 侧滑返回意图
 */
public interface SwipeAction {

    /**
     * 是否使用侧滑返回
     */
    default boolean isSwipeEnable() {
        return true;
    }
}
