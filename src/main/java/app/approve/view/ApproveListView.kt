package app.approve.view

import app.mvp.presenter.MvpView
import com.dortatia.approve.bean.ApproveListBean
import com.dortatia.approve.bean.ApproveTypeBean

/**
 * On failure both callbacks get a null list and the handled message.
 */
interface ApproveListView : MvpView {
    fun getListResult(success: Boolean, list: List<ApproveListBean>?, msg: String)
    fun getApproveTypeResult(success: Boolean, type: List<ApproveTypeBean>?, msg: String)

}
