/*
 * Receives a page of repair orders and the outcome of deleting an order.
 */
package home.view

import app.mvp.presenter.MvpView
import com.dortatia.home.bean.RepairOrder

interface RepairListView : MvpView {
    fun getListResult(success: Boolean, data: List<RepairOrder>?, msg: String)

    fun deleteResult(success: Boolean, msg: String)

}
