package app.approve.view

import app.mvp.presenter.MvpView
import com.dortatia.approve.bean.ApproveListBean
import com.dortatia.approve.bean.ApproveTypeBean

/**
 * Both callbacks take non-null lists and messages, so a failure must still pass a list.
 */
interface ApproveListView : MvpView {
    fun getListResult(success: Boolean, list: List<ApproveListBean>, msg: String)
    fun getApproveTypeResult(success: Boolean, type: List<ApproveTypeBean>, msg: String)

}
