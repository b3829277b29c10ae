package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.ObservableConverter;

/**
 * RxLife（liujingxing/rxlife，RxJava3 版）的替代品，按本应用的调用写成：
 * observable.to(RxLife.toMain(owner)).subscribe(onNext, onError)，
 * 结果在主线程发出，owner 销毁时自动取消订阅。
 */
public final class RxLife {

    private RxLife() {
    }

    /**
     * The stub has only this converter, whereas the library also has ones taking a View or a
     * chosen Lifecycle.Event.
     */
    public static <T> ObservableConverter<T, ObservableLife<T>> toMain(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream, owner);
    }
}
