/*
 * Fetches a page of approval entries and the list of approval types through ApproveCaller.api, and
 * reports each outcome to the attached ApproveListView. Each call composes the request with
 * BaseResponseRx.validateToMain and sets success and error handlers on an ApiSubscriber. It then
 * subscribes and passes the subscriber's disposable to the base presenter. Success sends the data
 * with an empty message, while failure sends null data with the message from ErrorHandler.handle.
 */
package com.dortatia.approve.presenter

import app.approve.net.ApproveCaller
import app.approve.view.ApproveListView
import app.rx.subscribe.ApiSubscriber
import app.mvp.presenter.BasePresenter
import com.dortatia.approve.bean.ApproveListBean
import com.dortatia.approve.bean.ApproveTypeBean
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler

class ApproveListPresenter:BasePresenter<ApproveListView>() {
    /**
     * Only loadList checks that the view is attached first, and it stops the view's loading
     * indicator on both success and failure.
     */
    fun loadList(curPage:Int,flag:Int?,state:String?,typeId:String?,info:String?=null){
        checkViewAttached()
        val observable = ApproveCaller.api.getRatifyByUser(flag,curPage, state, typeId, info).compose(
            BaseResponseRx.validateToMain()
        )
        // callbacks are registered on the subscriber before it is subscribed
        val observer = ApiSubscriber<List<ApproveListBean>>()
        observer.setOnNext {
            view?.stopLoad()
            view?.getListResult(true, it, "")
        }
        observer.setOnError {
            view?.stopLoad()
            val causeEx = ErrorHandler.handle(it)
            view?.getListResult(false, null, causeEx.errorMsg)
        }
        observable.subscribe(observer)
        addDisposable(observer.disposable)
    }

    /**
     * Unlike loadList, this neither checks the view nor stops a loading indicator, so if no view
     * is attached, the safe calls skip the result.
     */
    fun loadApproveTypes(){
        val observable = ApproveCaller.api.getRatifyTypeList().compose(BaseResponseRx.validateToMain())
        val observer = ApiSubscriber<List<ApproveTypeBean>>()
        observer.setOnNext {
            view?.getApproveTypeResult(true,it,"")
        }
        observer.setOnError {
            val causeEx = ErrorHandler.handle(it)
            view?.getApproveTypeResult(false,null,causeEx.errorMsg)
        }
        observable.subscribe(observer)
        addDisposable(observer.disposable)
    }
}
