/*
 * Receives payment details, which may be null, with a success flag and a message.
 */
package app.fee.callback

import app.mvp.presenter.MvpView
import com.dortatia.fee.bean.PayDetails

interface PayDetailsCallback : MvpView{
    fun getDataResult(isSuccess:Boolean, details:PayDetails?, msg:String)
}
