/*
 * Wraps a method call with two debug log lines: one with its short signature and arguments before
 * it runs, and one with the elapsed milliseconds after it returns.
 */
package com.dalvofen.connectedcar.aop;

import android.util.Log;

import java.util.Arrays;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * desc   : Debug 日志切面（普通 Java 类，由手工织入的代码调用）
 */
public final class DebugLogAspect {

    private static final DebugLogAspect INSTANCE = new DebugLogAspect();

    public static DebugLogAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * 打印方法的参数，执行方法，再打印耗时
     */
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, DebugLog debugLog) throws Throwable {
        String name = joinPoint.getSignature().toShortString();
        Log.d("DebugLog", "⇢ " + name + " " + Arrays.toString(joinPoint.getArgs()));
        long startTime = System.currentTimeMillis();
        // If the method throws, the exception propagates and the exit line with the timing is not
        // logged.
        Object result = joinPoint.proceed();
        Log.d("DebugLog", "⇠ " + name + " [" + (System.currentTimeMillis() - startTime) + "ms]");
        return result;
    }
}
