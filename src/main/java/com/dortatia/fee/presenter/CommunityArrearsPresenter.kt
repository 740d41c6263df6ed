/*
 * Drives the community arrears flow: it fetches an arrears preview, fetches vouchers and submits a
 * payment, each reporting to a PayPreviewCallback view. Every call checks that the view is
 * attached and registers its subscription with addDisposable. Only payArrears shows and clears a
 * loading state.
 */
package com.dortatia.fee.presenter

import app.mvp.presenter.BasePresenter
import fee.api.ApiCaller
import app.fee.callback.PayPreviewCallback
import app.rx.subscribe.ApiSubscriber
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.dortatia.fee.bean.ArrearsPayRequest
import com.dortatia.fee.bean.ArrearsPreview
import com.dortatia.fee.bean.PayResult
import com.dortatia.fee.bean.Voucher

class CommunityArrearsPresenter : BasePresenter<PayPreviewCallback>() {
    fun getArrears(reType: Int?, resourceId: String?,requestType: Int?,areaId: String?,personId: String?,proofCode: String?, proofId: String?) {
        checkViewAttached()
        val observable = ApiCaller.api.getArrearsPreview(reType,resourceId,requestType,areaId,personId,proofCode, proofId)
                .compose(BaseResponseRx.validateToMain())
        val subscriber = ApiSubscriber<List<ArrearsPreview>>()
        // Success passes the preview list with an empty message; failure passes null and the
        // message ErrorHandler derives.
        subscriber.setOnNext { view?.onPreviewLoaded(true, it, "") }
        subscriber.setOnError { view?.onPreviewLoaded(false, null, ErrorHandler.handle(it).errorMsg) }
        observable.subscribe(subscriber)
        addDisposable(subscriber.disposable)
    }

    /**
     * string and list are forwarded unchanged as the sixth and eighth arguments of the pay call;
     * list is the only parameter that cannot be null.
     */
    fun payArrears(data: ArrearsPayRequest?, payType:Int?,areaId: String?, string: String?,list:String,proofCode: String?, proofId: String?) {
        checkViewAttached()
        // If payType, data or areaId is null, the method returns silently without calling loading
        // or requestPay.
        if(payType!=null&&data!=null&&areaId!=null) {
            view?.loading()
            val observable = ApiCaller.api.payArrears(data.payment, areaId, data.reType, data.requestType, data.id, string,payType,list,proofCode, proofId)
                    .compose(BaseResponseRx.validateToMain())
            val subscriber = ApiSubscriber<PayResult>()
            subscriber.setOnNext { view?.stopLoad();view?.requestPay(true,it,"") }
            subscriber.setOnError { view?.stopLoad();view?.requestPay(false,null,ErrorHandler.handle(it).errorMsg) }
            observable.subscribe(subscriber)
            addDisposable(subscriber.disposable)
        }
    }

    fun getVouchers(areaId: String?, requestType: Int?, resourceId: String?, reType: Int?, personId: String?) {
        checkViewAttached()
        // The argument order differs from this method's own: resourceId is passed before
        // requestType.
        val observable = ApiCaller.api.getVouchers(areaId, resourceId, requestType, reType, personId)
                .compose(BaseResponseRx.validateToMain())
        val subscriber = ApiSubscriber<List<Voucher>>()
        subscriber.setOnNext { view?.onVoucherLoaded(true, it, "") }
        subscriber.setOnError { view?.onVoucherLoaded(false, null, ErrorHandler.handle(it).errorMsg) }
        observable.subscribe(subscriber)
        addDisposable(subscriber.disposable)

    }
}
