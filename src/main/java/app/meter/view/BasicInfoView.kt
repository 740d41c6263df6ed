/*
 * Callback contract that returns a residential area's basic information result to a screen.
 */
package app.meter.view

import app.mvp.presenter.MvpView
import com.dortatia.meter_reading.bean.AreaInfoBean

interface BasicInfoView : MvpView{
    fun getBasicInformation(result: Boolean, data: AreaInfoBean?, msg: String?)
}
