/*
 * Supplies the repair rating scores and text, and receives the evaluation outcome.
 */
package home.view

import app.mvp.presenter.MvpView

interface RepairCommentView : MvpView {
    fun getQualityNum(): Int
    fun getServiceNum(): Int
    fun getText(): String
    fun commentResult(success: Boolean, msg: String)
}
