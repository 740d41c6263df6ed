/*
 * Screen contract receiving one repair's details and, separately, the outcome of deleting it.
 */
package home.view

import app.mvp.presenter.MvpView
import com.dortatia.home.bean.RepairDetail

interface RepairDetailView : MvpView {

    fun getDetailResult(success: Boolean, data: RepairDetail?, msg: String)

    fun deleteResult(success: Boolean, msg: String)
}
