/*
 * Fetches one inspection point's detail for display and reports the outcome to the attached view
 * through getDataResult.
 */
package com.dortatia.inspection.presenter

import app.inspection.net.PatrolApiCaller
import app.inspection.view.PointDetailView
import app.mvp.presenter.BasePresenter
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler

class PointDetailPresenter :BasePresenter<PointDetailView>(){
    fun loadPointDetail(areaId: String?, pointId: String?, taskId: String?) {
        checkViewAttached()
        // The literal 1 is passed as the third argument; on failure the view gets null data and
        // ErrorHandler's message, and on success an empty message.
        val disposable = PatrolApiCaller.api.getPointDetail(areaId, pointId, 1, taskId).compose(BaseResponseRx.validateToMain()).subscribe(
                {
                    view?.getDataResult(true, it, "")
                },
                {
                    view?.getDataResult(false, null, ErrorHandler.handle(it).errorMsg)
                }
        )
        addDisposable(disposable)
    }
}
