/*
 * Loads pages of inspection points for an area and changes a point's label, reporting the outcome
 * of each request to the attached view.
 */
package com.dortatia.inspection.presenter

import app.inspection.net.PatrolApiCaller
import app.inspection.view.PointListView
import app.mvp.presenter.BasePresenter
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler

class PointListPresenter : BasePresenter<PointListView>() {
    //获取巡检点列表
    fun loadPointList(areaId: String?, pageIndex: Int) {
        checkViewAttached()
        // pageIndex goes to the API unchanged; on success the page is sent with an empty message,
        // and on failure null data is sent with ErrorHandler's message.
        val disposable = PatrolApiCaller.api.getPointList(areaId, pageIndex).compose(BaseResponseRx.validateToMain()).subscribe(
                {
                    view?.getDataResult(true, it, "")
                },
                {
                    view?.getDataResult(false, null, ErrorHandler.handle(it).errorMsg)
                }
        )
        addDisposable(disposable)

    }

    //更新巡检点标签
    fun updatePointLabel(areaId: String?, labelId: String?, newLabelId: String?, pointId: String?, type: Int) {
        checkViewAttached()
        // The current labelId and newLabelId are both sent along with type; upDatePointResult
        // receives the response on success or the error message on failure.
        val disposable = PatrolApiCaller.api.updatePointLabel(areaId, labelId, newLabelId, pointId, type).compose(BaseResponseRx.validateToMain()).subscribe(
                {
                    view?.upDatePointResult(true, it)
                },
                {
                    view?.upDatePointResult(false, ErrorHandler.handle(it).errorMsg)
                }
        )
        addDisposable(disposable)
    }
}
