/*
 * Runs the fuzzy search for vehicles to move, sending the area, keyword and page index to the API.
 * The list or an error message is delivered to MoveCarView. Only one search stays live at a time,
 * because each call disposes the previous one before starting its own.
 */
package com.dortatia.home.presenter

import app.mvp.presenter.BasePresenter
import home.api.HomeServiceCaller
import home.view.MoveCarView
import app.rx.subscribe.ApiSubscriber
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.dortatia.home.bean.MoveCarBean
import io.reactivex.disposables.Disposable

class MoveCarPresenter: BasePresenter<MoveCarView>() {

    /** The search under way; a newer search disposes it, so only the newest result reaches the view. */
    private var search: Disposable? = null

    fun searchMoveCar(index:Int,info:String?,areaId:String?){
        checkViewAttached()
        val observable = HomeServiceCaller.api
            .fuzzy(areaId,info,index)
            .compose(BaseResponseRx.validateToMain())
        val subscriber = ApiSubscriber<List<MoveCarBean>>()
        subscriber.setOnNext { result ->
            view?.stopLoad()
            view?.getListResult(true, result, "")
        }
        subscriber.setOnError { t ->
            view?.stopLoad()
            view?.getListResult(false, null, ErrorHandler.handle(t).errorMsg)
        }
        // Disposing first matters when searches overlap: if "ab" is quickly followed by "abc", a
        // late "ab" reply cannot overwrite the "abc" list.
        search?.dispose()
        observable.subscribe(subscriber)
        search = subscriber.getDisposable()
        addDisposable(subscriber.getDisposable())
    }

}
