/*
 * Loads the home summary and hands it to HomeDataView. The query parameters are read from the view
 * itself at call time, so the view must already be attached. Both outcomes stop the view's loading
 * state before reporting.
 */
package com.dortatia.home.presenter

import app.mvp.presenter.BasePresenter
import home.api.HomeServiceCaller
import home.view.HomeDataView
import app.rx.subscribe.ApiSubscriber
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.dortatia.home.bean.HomeDataBean

class HomePresenter:BasePresenter<HomeDataView>() {

    fun loadHomeData(){
        checkViewAttached()
        // Each getter is read through view?, so any getter that returns null, or a missing view,
        // sends null to the API.
        val observable = HomeServiceCaller.api
            .getHomeSummary(view?.getAreaId(),view?.getRoleId(),view?.getStatisticType(),view?.getType())
            .compose(BaseResponseRx.validateToMain())
        val subscriber = ApiSubscriber<HomeDataBean>()
        subscriber.setOnNext { result ->
            view?.stopLoad()
            view?.onHomeDataResult(true,result,"")
        }
        subscriber.setOnError { t ->
            view?.stopLoad()
            view?.onHomeDataResult(false,null,ErrorHandler.handle(t).errorMsg)
        }
        observable.subscribe(subscriber)
        addDisposable(subscriber.getDisposable())
    }

}
