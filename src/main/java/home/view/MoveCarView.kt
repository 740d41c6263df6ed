/*
 * Screen contract receiving a car list page or a failure message.
 */
package home.view

import app.mvp.presenter.MvpView
import com.dortatia.home.bean.MoveCarBean

interface MoveCarView : MvpView {

    fun getListResult(success: Boolean, data: List<MoveCarBean>?, msg: String)
}
