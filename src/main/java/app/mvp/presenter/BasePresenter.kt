package app.mvp.presenter

import com.dortatia.common.base.ViewNotAttachedException
import d.a.z.a_2

open class BasePresenter<V : MvpView> {

    var view: V? = null
        get() = field

    private val disposables = a_2()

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
        // The view reference is cleared before d() runs on the holder.
        view = null
        disposables.d()
    }

    fun addDisposable(disposable: d.a.z.b_2) {
        disposables.c(disposable)
    }

    /**
     * Throws ViewNotAttachedException whenever view is null, that is, before attachView or after
     * detachView.
     */
    fun checkViewAttached() {
        if (view == null) throw ViewNotAttachedException()
    }

}
