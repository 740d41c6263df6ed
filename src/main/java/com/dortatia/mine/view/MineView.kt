package com.dortatia.mine.view

import app.mvp.presenter.MvpView

/**
 * The "mine" page: the outcome of sending feedback (the server's reply or the error message).
 */
interface MineView : MvpView {
    fun feedbackResult(success: Boolean, msg: String)
}
