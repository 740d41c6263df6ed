/*
 * Fetches area floors, units, floors and houses through four separate loaders, each reporting to
 * its own FloorSelectCallback method. Every loader follows one pattern: build the request, compose
 * it through BaseResponseRx.validateToMain(), attach an ApiSubscriber, subscribe, then register
 * the disposable. On success the callback gets true, the list and an empty message; on failure it
 * gets false, null and the ErrorHandler message. The presenter keeps no ids between calls, so the
 * caller supplies every id each time.
 */
package com.dortatia.fee.presenter

import fee.api.ApiCaller
import app.fee.callback.FloorSelectCallback
import app.mvp.presenter.BasePresenter
import app.rx.subscribe.ApiSubscriber
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.dortatia.common_ui.bean.AreaFloorBean
import com.dortatia.common_ui.bean.FloorUnitBean
import com.dortatia.common_ui.bean.UnitFloorBean
import com.dortatia.fee.bean.HouseBean

class ResourcesPresenter : BasePresenter<FloorSelectCallback>() {
    fun loadAreaFloors(areaId: String?) {
        checkViewAttached()
        val observable = ApiCaller.api.getBuildAreas(areaId)
                .compose(BaseResponseRx.validateToMain())
        val observer = ApiSubscriber<MutableList<AreaFloorBean>>()
        observer.setOnNext {
            // Because of the safe call, a result that arrives when no view is attached is dropped.
            view?.areaFloorResult(true, it, "")
        }
        observer.setOnError {
            view?.areaFloorResult(false, null, ErrorHandler.handle(it).errorMsg)
        }
        observable.subscribe(observer)
        addDisposable(observer.getDisposable())
    }

    /**
     * Null ids are passed to the API call unchanged.
     */
    fun loadUnits(buildId: String?, areaId: String?) {
        checkViewAttached()
        val observable = ApiCaller.api.getUnits(buildId, areaId)
                .compose(BaseResponseRx.validateToMain())
        val observer = ApiSubscriber<MutableList<FloorUnitBean>>()
        observer.setOnNext {
            view?.unitResult(true, it, "")
        }
        observer.setOnError {
            view?.unitResult(false, null, ErrorHandler.handle(it).errorMsg)
        }
        observable.subscribe(observer)
        addDisposable(observer.getDisposable())
    }

    fun loadFloors(buildId: String?, unitId: String?, areaId: String?) {
        // This request is narrowed by the unit id as well as the build and area ids.
        val observable = ApiCaller.api.getFloors(buildId, unitId, areaId)
                .compose(BaseResponseRx.validateToMain())
        val observer = ApiSubscriber<MutableList<UnitFloorBean>>()
        observer.setOnNext {
            view?.floorResult(true, it, "")
        }
        observer.setOnError {
            view?.floorResult(false, null, ErrorHandler.handle(it).errorMsg)
        }
        observable.subscribe(observer)
        addDisposable(observer.getDisposable())
    }

    /**
     * Takes the widest set of ids, with buildAreaId beside areaId, and passes all five to
     * getHouses in this order.
     */
    fun loadHouses(buildAreaId: String?, buildId: String?, unitId: String?, floorId: String?, areaId: String?) {
        checkViewAttached()
        val observable = ApiCaller.api.getHouses(buildAreaId, buildId, unitId, floorId, areaId)
                .compose(BaseResponseRx.validateToMain())
        val observer = ApiSubscriber<MutableList<HouseBean>>()
        observer.setOnNext {
            view?.houseResult(true, it, "")
        }
        observer.setOnError {
            view?.houseResult(false, null, ErrorHandler.handle(it).errorMsg)
        }
        observable.subscribe(observer)
        // The subscription's disposable goes to the base presenter's collection.
        addDisposable(observer.getDisposable())
    }
}
