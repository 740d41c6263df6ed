/*
 * Fetches server data by id through MessageApiCaller and reports the outcome to the attached
 * ApproveDetailView. Each load builds an Rx stream and passes it through
 * BaseResponseRx.validateToMain. It then subscribes an ApiSubscriber whose callbacks map success
 * to (true, data, "") and failure to (false, null, message from ErrorHandler). Finally it hands
 * the subscriber's disposable to addDisposable.
 */
package com.dortatia.message.presenter

import app.rx.subscribe.ApiSubscriber
import app.mvp.presenter.BasePresenter
import app.message.api.MessageApiCaller
import app.message.view.ApproveDetailView
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.dortatia.message.bean.MessageBean

class MessageDetailPresenter:BasePresenter<ApproveDetailView>(){
    fun loadMessageDetail(id:String?){
        checkViewAttached()
        val observable = MessageApiCaller.api.getMessageDetail(id).compose(BaseResponseRx.validateToMain())
        val observer = ApiSubscriber<MessageBean>()
        observer.setOnNext {
            view?.getMessageDetailResult(true,it,"")
        }
        observer.setOnError {
            // On failure the view receives no data, only the text that ErrorHandler derives from
            // the throwable.
            view?.getMessageDetailResult(false,null,ErrorHandler.handle(it).errorMsg)
        }
        observable.subscribe(observer)
        addDisposable(observer.disposable)
    }

    fun loadApproveDetail(id:String?){
        val observable = MessageApiCaller.api.getSendRatifyDetail(id).compose(BaseResponseRx.validateToMain())
        val observer = ApiSubscriber<String>()
        observer.setOnNext {
            view?.getApproveDetailResult(true,it,"")
        }
        observer.setOnError {
            view?.getApproveDetailResult(false,null,ErrorHandler.handle(it).errorMsg)
        }
        observable.subscribe(observer)
        addDisposable(observer.disposable)
    }
}
