/*
 * Loads pages of payment records and sends print requests for bills, reporting to a
 * PaymentRecordCallback view. Print results go through separate PrintSuccessHandler and
 * PrintErrorHandler objects, which hold this presenter and the bill id.
 */
package com.dortatia.fee.presenter

import app.mvp.presenter.BasePresenter
import fee.api.ApiCaller
import app.fee.callback.PaymentRecordCallback
import app.rx.subscribe.ApiSubscriber
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.dortatia.fee.bean.PayRecord

class PaymentRecordPresenter : BasePresenter<PaymentRecordCallback>() {
    fun getPaymentRecords(curPage: Int, areaId: String?) {
        checkViewAttached()
        // The page size is fixed at 10, so curPage selects a block of ten records; both handlers
        // call stopLoad before reporting.
        val observable = ApiCaller.api.getPayRecords(curPage,10,areaId)
                .compose(BaseResponseRx.validateToMain())
        val subscriber = ApiSubscriber<List<PayRecord>>()
        subscriber.setOnNext { view?.stopLoad();view?.getPaymentListResult(true, it, "") }
        subscriber.setOnError { view?.stopLoad();view?.getPaymentListResult(false, null, ErrorHandler.handle(it).errorMsg) }
        observable.subscribe(subscriber)
        addDisposable(subscriber.disposable)

    }

    // Asks the server to print the bill; the two handlers report the answer for billId.
    fun printBill(billId: String) {
        checkViewAttached()
        val subscriber = ApiSubscriber<String>()
        // Each handler gets this presenter and billId before subscribing, since reading their
        // lateinit fields unset would throw.
        subscriber.setOnNext(PrintSuccessHandler().also { it.presenter = this; it.buildId = billId })
        subscriber.setOnError(PrintErrorHandler().also { it.presenter = this; it.buildId = billId })
        ApiCaller.api.printBill(billId).compose(BaseResponseRx.validateToMain()).subscribe(subscriber)
        addDisposable(subscriber.disposable)
    }

}
