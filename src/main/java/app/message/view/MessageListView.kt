/*
 * View contract for a message list screen: it receives list results and supplies the type and time
 * filters when asked.
 */
package app.message.view

import app.mvp.presenter.MvpView
import com.dortatia.message.bean.MessageBean

interface MessageListView : MvpView{
    fun getListResult(result: Boolean, list: List<MessageBean>?, msg: String)

    fun getType(): Int?

    fun getStartTime(): String?
    fun getEndTime(): String?
}
