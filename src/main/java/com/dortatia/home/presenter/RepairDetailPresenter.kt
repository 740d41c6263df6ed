/*
 * Loads one repair order's detail and withdraws a repair order. Each method reports to
 * RepairDetailView with a success flag plus either data or an error message.
 */
package com.dortatia.home.presenter

import app.mvp.presenter.BasePresenter
import home.api.HomeServiceCaller
import home.view.RepairDetailView
import app.rx.subscribe.ApiSubscriber
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.dortatia.home.bean.RepairDetail

class RepairDetailPresenter:BasePresenter<RepairDetailView>() {


    /**
     * This runs without a loading indicator, so the view learns the outcome only through
     * getDetailResult.
     */
    fun loadRepairDetail(id:String?){
        checkViewAttached()
        val observable = HomeServiceCaller.api
            .getRepairDetail(id).compose(BaseResponseRx.validateToMain())
        val subscriber = ApiSubscriber<RepairDetail>()
        subscriber.setOnNext { result ->
            view?.getDetailResult(true, result,"")
        }
        subscriber.setOnError { t ->
            view?.getDetailResult(false, null, ErrorHandler.handle(t).errorMsg)
        }
        observable.subscribe(subscriber)
        addDisposable(subscriber.getDisposable())
    }

    /**
     * 提交撤单
     */
    fun deleteRepair(id: String, areaId:String?){
        checkViewAttached()
        // Loading is shown before the request. Both the success and error branches call stopLoad,
        // so the indicator clears however the call ends.
        view?.loading()
        // The id is non-null here, unlike in loadRepairDetail, while areaId may still be null.
        val observable = HomeServiceCaller.api
            .deleteRepair(id,areaId)
            .compose(BaseResponseRx.validateToMain())
        val subscriber = ApiSubscriber<String>()
        subscriber.setOnNext {
            view?.stopLoad()
            view?.deleteResult(true,"")
        }
        subscriber.setOnError { t ->
            view?.stopLoad()
            view?.deleteResult(false,ErrorHandler.handle(t).errorMsg)
        }
        observable.subscribe(subscriber)
        addDisposable(subscriber.getDisposable())
    }

}
