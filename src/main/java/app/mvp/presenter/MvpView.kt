/*
 * Callbacks a presenter invokes on its view to show progress and messages.
 */
package app.mvp.presenter

interface MvpView {
    fun loading()
    fun stopLoad()
    fun showToast(msg: String, type: Int = 0)
}
