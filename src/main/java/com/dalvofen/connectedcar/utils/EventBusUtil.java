/*
 * Posts an event as sticky on the default EventBus, so subscribers that register later still get
 * the latest event of that type.
 */
package com.dalvofen.connectedcar.utils;

import com.dalvofen.connectedcar.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 发送工具
 */
public final class EventBusUtil {

    /**
     * 发送粘性事件
     */
    public static void sendStickyEvent(MessageEvent<?> event) {
        EventBus.getDefault().postSticky(event);
    }
}
