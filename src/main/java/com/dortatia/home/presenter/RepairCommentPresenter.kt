/*
 * Checks the two repair ratings held by the view and, if both are set, submits them with the
 * comment text for the given repair id. The view is then told whether the submission succeeded.
 */
package com.dortatia.home.presenter

import app.mvp.presenter.BasePresenter
import home.api.HomeServiceCaller
import home.view.RepairCommentView
import app.rx.subscribe.ApiSubscriber
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler

class RepairCommentPresenter:BasePresenter<RepairCommentView>() {

    fun submitComment(id:String?){
        checkViewAttached()
        val quality = view?.getQualityNum()
        val service = view?.getServiceNum()
        val content = view?.getText()
        // A null or sub-1 score counts as unrated. A score of 0 or 0.5 stops here with a toast and
        // no request, while 1 passes.
        if (quality == null || quality.toDouble()<1f){
            view?.showToast("请选择维修质量评分",1)
            return
        }
        if (service == null || service.toDouble()<1f){
            view?.showToast("请选择服务态度评分",1)
            return
        }
        // The service score is passed before the quality score here. The text is sent even when it
        // is null.
        val observable = HomeServiceCaller.api
            .evaluateRepair(id,content,service,quality).compose(BaseResponseRx.validateToMain())
        val subscriber = ApiSubscriber<String>()
        subscriber.setOnNext {
            view?.commentResult(true,"")
        }
        subscriber.setOnError { t ->
            view?.commentResult(false,ErrorHandler.handle(t).errorMsg)
        }
        observable.subscribe(subscriber)
        addDisposable(subscriber.getDisposable())
    }

}
