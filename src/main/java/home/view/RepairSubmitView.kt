/*
 * Receives the repair type options, supplies the description and the chosen item, then receives
 * the submit outcome.
 */
package home.view

import app.mvp.presenter.MvpView
import com.dortatia.home.bean.RePairType

interface RepairSubmitView : MvpView {

    fun getRepairTypeResult(success: Boolean, data: RePairType?, msg: String)

    fun getTextInfo(): String

    fun getRepairItem(): String

    fun submitResult(success: Boolean, msg: String)
}
