/*
 * Closure that the DebugLog advice proceeds through to run the body of
 * LoginActivity.start(Context), using the state passed in by startWithDebugLog.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * LoginActivity.start(Context) 的环绕闭包
 */
public class LoginStartClosure extends AroundClosure {
    public LoginStartClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The arguments passed to run are ignored; state[0] is the context and state[1] is the
        // outer join point, in the order startWithDebugLog stored them.
        LoginActivity.startBody((Context)state[0],(JoinPoint)state[1]);
        return null;
    }
}
