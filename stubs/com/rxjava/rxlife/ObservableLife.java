package com.rxjava.rxlife;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * RxLife 替代品（见 RxLife）：订阅时把结果切到主线程，并在 owner 的 ON_DESTROY 时取消订阅。
 */
public final class ObservableLife<T> implements LifecycleEventObserver {

    private final Observable<T> mUpstream;
    private final LifecycleOwner mOwner;
    private Disposable mDisposable;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        mUpstream = upstream;
        mOwner = owner;
    }

    /**
     * The stub has only this two-callback subscribe, whereas the library's ObservableLife also has
     * the other RxJava subscribe overloads.
     */
    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        Lifecycle lifecycle = mOwner.getLifecycle();
        mDisposable = mUpstream.observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> lifecycle.removeObserver(this))
                .subscribe(onNext, onError);
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            mDisposable.dispose();
        } else {
            lifecycle.addObserver(this);
        }
        return mDisposable;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            mDisposable.dispose();
        }
    }
}
