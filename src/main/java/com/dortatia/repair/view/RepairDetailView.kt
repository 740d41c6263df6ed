package com.dortatia.repair.view

import app.mvp.presenter.MvpView
import com.dortatia.repair.bean.RepairDetailBean

/**
 * A work order's detail and the outcome of each action on it. operateResult's flag tells the action:
 * 0 reply, 1 remark, 2 end, 4 delete, 5 finish.
 */
interface RepairDetailView : MvpView {
    fun detailResult(success: Boolean, detail: RepairDetailBean?, message: String)
    fun grabOrderResult(success: Boolean, message: String)
    fun receiptOrderResult(success: Boolean, message: String)
    fun ispatchdOrderResult(success: Boolean, message: String)
    fun operateResult(success: Boolean, flag: Int, message: String)
}
