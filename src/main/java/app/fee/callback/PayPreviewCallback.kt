/*
 * Contract for a payment preview screen that receives arrears previews, available vouchers and the
 * pay request result, each with a success flag and a message.
 */
package app.fee.callback

import app.mvp.presenter.MvpView
import com.dortatia.fee.bean.ArrearsPreview
import com.dortatia.fee.bean.PayResult
import com.dortatia.fee.bean.Voucher

interface PayPreviewCallback: MvpView{
    fun onPreviewLoaded(isSuccess: Boolean, list:List<ArrearsPreview>?, msg:String)
    fun onVoucherLoaded(isSuccess: Boolean, list:List<Voucher>?, msg:String)
    fun requestPay(isSuccess: Boolean, result: PayResult?, msg: String)
}
