/*
 * Loads one sent approval by id, withdraws it, or submits a decision on it, each through
 * ApproveCaller.api with BaseResponseRx.validateToMain. Each call uses an ApiSubscriber whose
 * disposable goes to the base presenter. Results reach ApproveDetailView as a success flag plus
 * data or a message, and the error text comes from ErrorHandler.handle.
 */
package com.dortatia.approve.presenter

import app.approve.net.ApproveCaller
import app.approve.view.ApproveDetailView
import app.rx.subscribe.ApiSubscriber
import app.mvp.presenter.BasePresenter
import com.dortatia.approve.bean.ApproveBean
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler

class ApprovePresenter:BasePresenter<ApproveDetailView>() {
    fun loadData(id:String?){
        val observable = ApproveCaller.api.getSendRatifyById(id).compose(BaseResponseRx.validateToMain())
        val observer = ApiSubscriber<ApproveBean>()
        observer.setOnNext {
            view?.getDataResult(true,it,"")
        }
        observer.setOnError {
            val causeEx = ErrorHandler.handle(it)
            view?.getDataResult(false,null,causeEx.errorMsg)
        }
        observable.subscribe(observer)
        addDisposable(observer.disposable)
    }
    fun deleteSendRatify(id:String?){
        // The first argument is passed as null, and on success the view gets a fixed Chinese
        // "withdrawn successfully" message rather than the server's string.
        val observable = ApproveCaller.api.delSendRatify(null,id).compose(BaseResponseRx.validateToMain())
        val observer = ApiSubscriber<String>()
        observer.setOnNext {
            view?.delResult(true,"撤销成功")
        }
        observer.setOnError {
            val causeEx = ErrorHandler.handle(it)
            view?.delResult(false,causeEx.errorMsg)
        }
        observable.subscribe(observer)
        addDisposable(observer.disposable)
    }

    /**
     * Only submit checks the view and shows and stops a loading indicator; it sends an empty
     * remark, and on success it forwards the server's string as the message.
     */
    fun submit(status:Int?, sendRatifyId:String?){
        checkViewAttached()
        view?.loading()
        val observable = ApproveCaller.api.saveSendRatify("",sendRatifyId,status).compose(BaseResponseRx.validateToMain())
        val observer = ApiSubscriber<String>()
        observer.setOnNext {
            view?.stopLoad()
            view?.submitResult(true,it)
        }
        observer.setOnError {
            view?.stopLoad()
            val causeEx = ErrorHandler.handle(it)
            view?.submitResult(false,causeEx.errorMsg)
        }
        observable.subscribe(observer)
        addDisposable(observer.disposable)
    }
}
