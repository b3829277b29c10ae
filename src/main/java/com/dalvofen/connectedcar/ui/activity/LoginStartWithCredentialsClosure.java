/*
 * Closure that the DebugLog advice proceeds through to run the body of
 * LoginActivity.start(Context, String, String) with the stored arguments.
 */
package com.dalvofen.connectedcar.ui.activity;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * LoginActivity.start(Context, String, String) 的环绕闭包
 */
public class LoginStartWithCredentialsClosure extends AroundClosure {
    public LoginStartWithCredentialsClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // State indexes 0 to 3 must match the array built in start(Context, String, String):
        // context, phone, password, then the join point.
        LoginActivity.startWithCredentialsBody((Context)state[0],(String)state[1],(String)state[2],(JoinPoint)state[3]);
        return null;
    }
}
