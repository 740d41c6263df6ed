/*
 * Searches houses by the number the view supplies, one page per call, and reports the result to
 * the HouseCallback view.
 */
package com.dortatia.fee.presenter

import android.text.TextUtils
import fee.api.ApiCaller
import app.fee.callback.HouseCallback
import app.mvp.presenter.BasePresenter
import app.rx.subscribe.ApiSubscriber
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.dortatia.fee.bean.HouseBean

class SearchPresenter : BasePresenter<HouseCallback>() {
    fun searchHouses(areaId: String?, curPage: Int) {
        checkViewAttached()
        // The number comes from the view at call time, so with no view attached num is null and no
        // request is made.
        val num: String? = view?.getNum()
        if (null == num || TextUtils.isEmpty(num)) {
            // A missing or empty number calls stopLoad and shows a toast in place of a request.
            view?.stopLoad()
            view?.showToast("请输入房号", 1)
            return
        }
        // page size is fixed at 10
        val observable = ApiCaller.api.getHousesByHouseNum(areaId, num, curPage, 10)
                .compose(BaseResponseRx.validateToMain())
        val observer = ApiSubscriber<MutableList<HouseBean>>()
        observer.setOnNext {
            // stopLoad runs before the result on both paths, so loading ends on success and on
            // failure alike.
            view?.stopLoad()
            view?.getHouseResult(true, it, "")
        }
        observer.setOnError {
            view?.stopLoad()
            view?.getHouseResult(false, null, ErrorHandler.handle(it).errorMsg)
        }
        observable.subscribe(observer)
        addDisposable(observer.getDisposable())
    }
}
