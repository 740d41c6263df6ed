package com.dortatia.repair.view

import app.mvp.presenter.MvpView
import com.dortatia.repair.bean.TaskBean

/**
 * One tab of work orders: the page loaded, and the outcome of grab, accept and dispatch.
 */
interface TaskListView : MvpView {
    fun getListResult(isSuccess: Boolean, result: MutableList<TaskBean>?, message: String)
    fun grabOrderResult(isSuccess: Boolean, message: String)
    fun receiptOrderResult(isSuccess: Boolean, message: String)
    fun ispatchdOrderResult(isSuccess: Boolean, message: String)
}
