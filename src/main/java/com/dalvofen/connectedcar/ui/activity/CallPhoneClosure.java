/*
 * Packs the activity, phone number and join point into an AspectJ AroundClosure. When
 * PermissionsAspect proceeds, run ignores its argument, passes the stored state to
 * SubscribeRecordActivity.doCallPhone and returns null.
 */
package com.dalvofen.connectedcar.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

//联系客服
public class CallPhoneClosure extends AroundClosure {
    public CallPhoneClosure(Object[] args){
        super(args);
    }

    @Override
    public Object run(Object[] args){
        SubscribeRecordActivity.doCallPhone((SubscribeRecordActivity) state[0],(String) state[1],(JoinPoint) state[2]);
        return null;
    }
}
