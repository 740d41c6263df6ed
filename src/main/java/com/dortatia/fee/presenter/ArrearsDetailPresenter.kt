/*
 * Loads arrears detail items and submits their payment, passing each server answer to an
 * ArrearsCallback view. Both calls first check that a view is attached, pass the request through
 * BaseResponseRx.validateToMain, turn errors into a message via ErrorHandler, and hand the
 * subscription to addDisposable.
 */
package com.dortatia.fee.presenter

import app.mvp.presenter.BasePresenter
import fee.api.ApiCaller
import app.fee.callback.ArrearsCallback
import app.rx.subscribe.ApiSubscriber
import com.google.gson.Gson
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.dortatia.fee.bean.ArrearsDetail
import com.dortatia.fee.bean.ArrearsDetailRequest
import com.dortatia.fee.bean.PayResult

class ArrearsDetailPresenter: BasePresenter<ArrearsCallback>() {
    /**
     * Success reports the list with an empty message; failure reports null with the handled error
     * message.
     */
    fun getArrearsDetail(costTypeId: String?, resourceId: String?, areaId: String?, proofId: String?) {
        checkViewAttached()
        val observable = ApiCaller.api.getArrearsDetails(costTypeId, resourceId, areaId, proofId)
                .compose(BaseResponseRx.validateToMain())
        val subscriber = ApiSubscriber<List<ArrearsDetail>>()
        subscriber.setOnNext { view?.getListResult(true, it, "") }
        subscriber.setOnError { view?.getListResult(false, null,ErrorHandler.handle(it).errorMsg) }
        observable.subscribe(subscriber)
        addDisposable(subscriber.disposable)

    }

    fun payArrearsDetail(data: ArrearsDetailRequest?, payType: Int?, areaId: String?, personId: String?, proofId: String?) {
        checkViewAttached()
        // If data, payType or areaId is null, nothing is sent and the view gets no callback;
        // personId and proofId may still be null.
        if(data!=null&&payType!=null&&areaId!=null) {
            view?.loading()
            // timeList is turned into a JSON string with Gson; loading() here is matched by
            // stopLoad() in both handlers.
            val observable = ApiCaller.api.payArrearsDetails(data.resourceId,data.costTypeId,data.payment,Gson().toJson(data.timeList),areaId,payType,personId,proofId)
                    .compose(BaseResponseRx.validateToMain())
            val subscriber = ApiSubscriber<PayResult>()
            subscriber.setOnNext { view?.stopLoad();view?.requestPay(true,it,"") }
            subscriber.setOnError { view?.stopLoad();view?.requestPay(false,null,ErrorHandler.handle(it).errorMsg) }
            observable.subscribe(subscriber)
            addDisposable(subscriber.disposable)
        }
    }

}
