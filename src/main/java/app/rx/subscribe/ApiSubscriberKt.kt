package app.rx.subscribe

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Subscribes an ApiSubscriber set up by block (setOnNext / setOnError) and returns its disposable.
 */
fun <T> Observable<T>._subscribe(block: ApiSubscriber<T>.() -> Unit): Disposable =
    ApiSubscriber<T>().apply(block).also { subscribe(it) }.disposable
