/*
 * Presenters for reading-record screens that all follow one request pattern. Each method checks
 * that a view is attached and calls an API caller. It composes the result with validateToMain and
 * subscribes an ApiSubscriber. That subscriber reports a success flag, the data or null, and a
 * message back to the view. Its disposable is then handed to addDisposable. Paging and filter
 * values are read from the view's properties at call time. Only submit and cancel call loading,
 * and only cancel calls stopLoad in its callbacks.
 */
package com.dortatia.meter_reading.presenter

import app.rx.subscribe.ApiSubscriber
import app.mvp.presenter.BasePresenter
import app.meter.api.MeterReadingApiCaller
import app.meter.api.SaveRecordApiCaller
import app.meter.view.MeterReadingView
import com.google.gson.Gson
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.dortatia.meter_reading.bean.HouseBean
import com.dortatia.meter_reading.bean.MeterReadingSubmitBean
import com.dortatia.meter_reading.bean.SubmittedMeterBean
import okhttp3.MediaType
import okhttp3.RequestBody

class MeterReadingRecordPresenter : BasePresenter<MeterReadingView>() {
    /**
     * 提交抄表记录
     * @param data MeterReadingSubmitBean
     */
    fun submitMeterReading(data: MeterReadingSubmitBean) {
        // Checked first because every later step reports through the view.
        checkViewAttached()
        view?.loading()
        //netData
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(data))
        val observer = SaveRecordApiCaller.api.saveRecord(body).compose(BaseResponseRx.validateToMain<String>())
        val sub = ApiSubscriber<String>()
        sub.setOnNext {
            // The submitted bean is returned with the server's string, so the view can tell which
            // record the result belongs to.
            view?.submitResult(true, data, it)
        }
        // Failures are turned into a readable message by ErrorHandler; the view gets the same bean
        // with a false flag.
        sub.setOnError { view?.submitResult(false, data, ErrorHandler.handle(it).errorMsg) }
        observer.subscribe(sub)
        // Registered so the presenter's disposable tracking can end the request later.
        addDisposable(sub.disposable)
    }

    /**
     * 获取抄表记录
     * @param areaId String
     */
    fun getSubmittedList(areaId: String?) {
        // Page size is fixed at "10". Because curPage is read through a nullable view, toString
        // would send the text "null" if the view were gone.
        checkViewAttached()
        //netData
        val observer = MeterReadingApiCaller.api.getFinishedList(
            areaId, view?.insKindName, view?.curPage.toString(), "10", view?.startTime, view?.endTime, view?.houseId
        ).compose(BaseResponseRx.validateToMain())
        val sub = ApiSubscriber<List<SubmittedMeterBean>>()
        // Success carries an empty message; on failure the list is null.
        sub.setOnNext { view?.getSubmittedListResult(true, it, "") }
        sub.setOnError { view?.getSubmittedListResult(false, null, ErrorHandler.handle(it).errorMsg) }
        observer.subscribe(sub)
        addDisposable(sub.disposable)
    }

    /**
     * 撤销抄表记录
     * @param id String
     * @param position Int
     */
    fun cancelReadRecord(id: String?, position: Int) {
        checkViewAttached()
        view?.loading()
        val observer = MeterReadingApiCaller.api.cancelRecord(id).compose(BaseResponseRx.validateToMain<String>())
        val sub = ApiSubscriber<String>()
        sub.setOnNext {
            view?.stopLoad()
            // The position is passed through unchanged so the view can find the affected row.
            view?.cancelRecordResult(true, position, "")
        }
        sub.setOnError {
            // Loading is stopped on both outcomes before the result is reported.
            view?.stopLoad()
            view?.cancelRecordResult(false, position, ErrorHandler.handle(it).errorMsg)
        }
        observer.subscribe(sub)
        addDisposable(sub.disposable)
    }

    /**
     * 根据输入条件模糊搜索用户信息
     * @param areaId String
     * @param houseId String
     */
    fun fuzzySearch(areaId: String?, houseId: String?) {
        checkViewAttached()
        // Both the area and house id are forwarded as given, nulls included.
        val observer = MeterReadingApiCaller.api.fuzzySearchHouse(areaId, houseId)
            .compose(BaseResponseRx.validateToMain())
        val sub = ApiSubscriber<List<HouseBean>>()
        sub.setOnNext { view?.fuzzyResult(true, it, "") }
        sub.setOnError { view?.fuzzyResult(false, null, ErrorHandler.handle(it).errorMsg) }
        observer.subscribe(sub)
        addDisposable(sub.disposable)
    }

    /**
     * 获取存在异常的用户 列表
     * @param areaId String
     */
    fun getErrList(areaId: String?) {
        checkViewAttached()
        // Uses the same area, kind and page values as the submitted list, but no page size, dates
        // or house id.
        val observer = MeterReadingApiCaller.api
            .getReadRecordErrorList(areaId, view?.insKindName, view?.curPage.toString()).compose(BaseResponseRx.validateToMain())
        val sub = ApiSubscriber<List<SubmittedMeterBean>>()
        sub.setOnNext { view?.getErrListResult(true, it, "") }
        sub.setOnError { view?.getErrListResult(false, null, ErrorHandler.handle(it).errorMsg) }
        observer.subscribe(sub)
        addDisposable(sub.disposable)
    }
}
