/*
 * Submits an approval decision with a remark read from ApproveSubmitView, showing a loading
 * indicator until the request finishes. It then reports either a fixed success message or the
 * ErrorHandler message.
 */
package com.dortatia.approve.presenter

import app.approve.net.ApproveCaller
import app.approve.view.ApproveSubmitView
import app.rx.subscribe.ApiSubscriber
import app.mvp.presenter.BasePresenter
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler

class InputReasonPresenter:BasePresenter<ApproveSubmitView>() {
    fun submit(status:Int?, sendRatifyId:String?){
        checkViewAttached()
        view?.loading()
        // The remark is read from the view once, when the request is built; on success, a fixed
        // Chinese confirmation replaces the server's string.
        val observable = ApproveCaller.api.saveSendRatify(view?.getRemark(),sendRatifyId,status).compose(BaseResponseRx.validateToMain())
        val observer = ApiSubscriber<String>()
        observer.setOnNext {
            view?.stopLoad()
            view?.submitResult(true,"提交成功")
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
