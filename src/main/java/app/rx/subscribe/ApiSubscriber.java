/*
 * Bridges RxJava callbacks to replaceable Consumers. onSubscribe stores the Disposable that
 * getDisposable returns. An exception from the onNext block disposes the subscription and is
 * passed to the onError block.
 */
package app.rx.subscribe;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;

/**
 * 请求回调: an Observer whose result and failure go to the blocks set with setOnNext/setOnError.
 * Subscribe it first, then hand getDisposable() to the presenter.
 */
public class ApiSubscriber<T> implements Observer<T> {
    /**
     * The no-op defaults let setters be skipped.
     */
    private Consumer<? super T> onNext = t -> { };
    private Consumer<? super Throwable> onError = e -> { };
    /**
     * This stays null until onSubscribe runs, so getDisposable is only useful after subscribe.
     */
    private Disposable disposable;

    public void setOnNext(Consumer<? super T> onNext) {
        this.onNext = onNext;
    }

    public void setOnError(Consumer<? super Throwable> onError) {
        this.onError = onError;
    }

    public Disposable getDisposable() {
        return disposable;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T t) {
        try {
            onNext.accept(t);
        } catch (Throwable e) {
            // Fatal errors such as VirtualMachineError are rethrown here, not reported.
            Exceptions.throwIfFatal(e);
            // Rx calls onSubscribe before onNext, so disposable is set here. Disposing stops
            // further items after the failing one.
            disposable.dispose();
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            onError.accept(e);
        } catch (Throwable inner) {
            Exceptions.throwIfFatal(inner);
            // A failure inside the error block itself is thrown out of the observer.
            throw new IllegalStateException(inner);
        }
    }

    /**
     * Completion is ignored.
     */
    @Override
    public void onComplete() {
    }
}
