/*
 * Callback contract through which a presenter hands message detail and approval detail results
 * back to a screen.
 */
package app.message.view

import app.mvp.presenter.MvpView
import com.dortatia.message.bean.MessageBean

interface ApproveDetailView : MvpView{

    fun getMessageDetailResult(result: Boolean, data: MessageBean?, msg: String)


    fun getApproveDetailResult(result: Boolean, data: String?, msg: String)
}
