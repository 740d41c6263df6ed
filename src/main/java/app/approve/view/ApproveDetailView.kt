package app.approve.view

import app.mvp.presenter.MvpView
import com.dortatia.approve.bean.ApproveBean

/**
 * On failure getDataResult gets a null ApproveBean.
 */
interface ApproveDetailView : MvpView {
    fun  getDataResult(success: Boolean, data: ApproveBean?, msg: String)
    fun submitResult(success: Boolean, msg: String)
    fun delResult(success: Boolean, msg: String)
}
