/*
 * Pages through the repair orders returned by getRepairForPerson for an area and withdraws single
 * orders, reporting each result to RepairListView. Both requests share the same composed response
 * handling and register their subscriptions with the base presenter.
 */
package com.dortatia.home.presenter

import app.mvp.presenter.BasePresenter
import home.api.HomeServiceCaller
import home.view.RepairListView
import app.rx.subscribe.ApiSubscriber
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.dortatia.home.bean.RepairOrder

class RepairOrderPresenter:BasePresenter<RepairListView>() {

    /**
     * curPage is passed unchanged to the API, and each call delivers only that page's list to
     * getListResult.
     */
    fun loadRepairOrders(curPage: Int,areaId:String?){
        checkViewAttached()
        val observable = HomeServiceCaller.api
            .getRepairForPerson(areaId,curPage)
            .compose(BaseResponseRx.validateToMain())
        val subscriber = ApiSubscriber<List<RepairOrder>>()
        subscriber.setOnNext { result ->
            view?.stopLoad()
            view?.getListResult(true, result,"")
        }
        subscriber.setOnError { t ->
            view?.stopLoad()
            view?.getListResult(false, null, ErrorHandler.handle(t).errorMsg)
        }
        observable.subscribe(subscriber)
        addDisposable(subscriber.getDisposable())
    }

    /**
     * 提交撤单
     */
    fun deleteRepairOrder(id: String,areaId:String?){
        checkViewAttached()
        view?.loading()
        // This calls the same deleteRepair endpoint as RepairDetailPresenter, so a withdrawal
        // sends the same request from either screen. The list is not reloaded here; the view only
        // receives deleteResult.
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
