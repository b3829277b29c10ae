/*
 * Holds the shared state for repeated-click checks, the time and view id of the latest click, on
 * one instance from aspectOf(). It provides static get and set methods for each field.
 */
package com.dalvofen.connectedcar.aop;

/**
 * desc   : 防重复点击切面。本项目不使用织入器，判断逻辑已手工内联到调用处
 *          （LoginActivity.onClick、SubscribeRecordActivity.onRightClick），
 *          这里提供 aspectOf() 以及 ajc 生成的字段访问方法
 */
public final class SingleClickAspect {

    private static final SingleClickAspect INSTANCE = new SingleClickAspect();

    /** 最近一次点击的时间 */
    private long mLastTime;

    /** 最近一次点击的控件 ID */
    private int mLastId;

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * These static accessors read or write the fields of the given instance, so code outside the
     * class can update the shared click state without direct field access.
     */
    public static long ajc$inlineAccessFieldGet$com_dalvofen_connectedcar_aop_SingleClickAspect$com_dalvofen_connectedcar_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect) {
        return aspect.mLastTime;
    }

    public static void ajc$inlineAccessFieldSet$com_dalvofen_connectedcar_aop_SingleClickAspect$com_dalvofen_connectedcar_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect, long time) {
        aspect.mLastTime = time;
    }

    public static int ajc$inlineAccessFieldGet$com_dalvofen_connectedcar_aop_SingleClickAspect$com_dalvofen_connectedcar_aop_SingleClickAspect$mLastId(SingleClickAspect aspect) {
        return aspect.mLastId;
    }

    public static void ajc$inlineAccessFieldSet$com_dalvofen_connectedcar_aop_SingleClickAspect$com_dalvofen_connectedcar_aop_SingleClickAspect$mLastId(SingleClickAspect aspect, int id) {
        aspect.mLastId = id;
    }
}
