/*
 * Receives payment record lists and the success flag and message of a print request.
 */
package app.fee.callback

import app.mvp.presenter.MvpView
import com.dortatia.fee.bean.PayRecord

interface PaymentRecordCallback : MvpView{
    fun getPaymentListResult(isSuccess:Boolean,list:List<PayRecord>?,msg:String)
    fun printResult(isSuccess:Boolean,msg:String)
}
