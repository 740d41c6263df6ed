/*
 * Loads pay details for a build id and reports them to the PayDetailsCallback view, wiring success
 * and error handlers into an ApiSubscriber before subscribing and registering its disposable.
 */
package com.dortatia.fee.presenter

import fee.api.ApiCaller
import app.fee.callback.PayDetailsCallback
import app.mvp.presenter.BasePresenter
import app.rx.subscribe.ApiSubscriber
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.dortatia.fee.bean.PayDetails

class RecordDetailPresenter : BasePresenter<PayDetailsCallback>() {
    fun loadPayDetails(buildId: String?) {
        checkViewAttached()
        val observable = ApiCaller.api.getPayDetails(buildId)
                .compose(BaseResponseRx.validateToMain())
        val observer = ApiSubscriber<PayDetails>()
        observer.setOnNext {
            view?.getDataResult(true, it, "")
        }
        observer.setOnError {
            // Failure reports false with null data and the message ErrorHandler derives from the
            // throwable.
            view?.getDataResult(false, null, ErrorHandler.handle(it).errorMsg)
        }
        observable.subscribe(observer)
        addDisposable(observer.getDisposable())
    }
}
