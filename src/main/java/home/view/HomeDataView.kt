/*
 * The screen supplies the four home-summary request parameters, then receives the summary or a
 * failure message.
 */
package home.view

import app.mvp.presenter.MvpView
import com.dortatia.home.bean.HomeDataBean

interface HomeDataView : MvpView {
    fun getAreaId(): String
    fun getRoleId(): String
    fun getStatisticType(): String
    fun getType(): String
    fun onHomeDataResult(success: Boolean, data: HomeDataBean?, msg: String)
}
