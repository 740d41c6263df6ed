/*
 * Links a presenter to its view and to the Rx subscriptions it starts; subclasses register work
 * with addDisposable and guard view access with checkViewAttached.
 */
package app.mvp.presenter

import com.dortatia.common.base.ViewNotAttachedException
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BasePresenter<V : MvpView> {

    var view: V? = null
        get() = field

    private val disposables = CompositeDisposable()

    /**
     * 绑定View
     */
    fun attachView(mvpView: V) {
        view = mvpView
    }

    /**
     * 解除绑定View
     */
    fun detachView() {
        // The view reference is cleared before clear() runs on the holder.
        view = null
        // clear disposes every held subscription but keeps the container open, so after a later
        // attachView new ones can still be added.
        disposables.clear()
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun checkViewAttached() {
        if (view == null) throw ViewNotAttachedException()
    }

}
