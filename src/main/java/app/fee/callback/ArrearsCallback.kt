/*
 * Contract for an arrears screen that receives the arrears list result and the pay request result,
 * each with a success flag and a message.
 */
package app.fee.callback

import app.mvp.presenter.MvpView
import com.dortatia.fee.bean.ArrearsDetail
import com.dortatia.fee.bean.PayResult

interface ArrearsCallback : MvpView{
    fun getListResult(isSuccess:Boolean,listBean:List<ArrearsDetail>?,msg:String)
    fun requestPay(isSuccess: Boolean, result: PayResult?, msg: String)
}
