/*
 * A bottom popup that offers two payment choices and a cancel button. The caller stores a listener
 * and either request object on it before showing it. In onCreate each payment button reports a
 * numeric type along with both stored requests, then closes the popup.
 */
package com.dortatia.fee.widget

import android.content.Context
import android.widget.TextView

import app.view.click.bind
import com.lxj.xpopup.core.BottomPopupView

import com.dortatia.fee.R
import com.dortatia.fee.bean.ArrearsDetailRequest
import com.dortatia.fee.bean.ArrearsPayRequest

class PaySelectDialog(context:Context): BottomPopupView(context) {

    private var listener: OnPaySelectListener? = null
    private var detailRequest: ArrearsDetailRequest? = null
    private var payRequest: ArrearsPayRequest? = null

    fun setOnPaySelectListener(lis: OnPaySelectListener){
        listener = lis
    }

    fun setList(data:ArrearsDetailRequest){
        detailRequest = data
    }

    fun setList(data:ArrearsPayRequest){
        payRequest = data
    }

    override fun onCreate() {
        super.onCreate()

        // Both requests are passed exactly as stored, so either one is null if its setList
        // overload was never called.
        bind(findViewById<TextView>(R.id.tv_qr)){
            listener?.onPaySelect(3,detailRequest,payRequest)
            dismiss()
        }

        bind(findViewById<TextView>(R.id.tv_cash)){
            listener?.onPaySelect(4,detailRequest,payRequest)
            dismiss()
        }

        bind(findViewById<TextView>(R.id.tv_cancel)){
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_select
    }

    fun interface OnPaySelectListener{
        fun onPaySelect(type: Int, detailRequest: ArrearsDetailRequest?, payRequest: ArrearsPayRequest?)
    }
}
