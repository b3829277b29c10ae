package com.dalvofen.connectedcar.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

//联系客服
public class CallPhoneClosure extends AroundClosure {
    public CallPhoneClosure(Object[] obj){
        super(obj);
    }

    @Override
    public Object run(Object[] args){
        Object[] objs = (Object[]) state;
        SubscribeRecordActivity.doCallPhone((SubscribeRecordActivity) objs[0],(String) objs[1],(JoinPoint) objs[2]);
        return null;
    }
}
