/*
 * Submit screen contract: supplies the remark text and receives the outcome.
 */
package app.approve.view

import app.mvp.presenter.MvpView

interface ApproveSubmitView : MvpView {
    fun getRemark(): String
    fun submitResult(success: Boolean,msg:String)
}
