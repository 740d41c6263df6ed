/*
 * Loads an inspection point for editing and submits the edited point data, uploading a photo first
 * when there is one. savePoint starts the loading state, then either calls submitPoint directly or
 * uploads the file and passes the returned URL on. Every path that finishes a save calls stopLoad
 * on the view before any submitResult.
 */
package com.dortatia.inspection.presenter

import app.inspection.net.PatrolApiCaller
import app.inspection.view.PointSubmitView
import app.mvp.presenter.BasePresenter
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.dortatia.common.net.FileCaller
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PointEditPresenter : BasePresenter<PointSubmitView>() {
    //加载巡检点详情
    fun loadPointForEdit(areaId: String?, pointId: String?, taskId: String?) {
        checkViewAttached()
        // This is the same request as PointDetailPresenter makes, but with 2 as the third
        // argument, and the results go to getDataResult.
        val disposable = PatrolApiCaller.api.getPointDetail(areaId, pointId, 2, taskId).compose(BaseResponseRx.validateToMain()).subscribe(
                {
                    view?.getDataResult(true, it, "")
                },
                {
                    view?.getDataResult(false, null, ErrorHandler.handle(it).errorMsg)
                }
        )
        addDisposable(disposable)
    }

    //提交巡检点数据
    fun savePoint(areaId: String?, pic: File?, pointId: String?, pointStatus: Int, positionRemark: String, taskId: String?,
                  voltageValue: String, createTime: String, bluetooth: String?) {
        checkViewAttached()
        view?.loading()
        // A null file, a directory or a missing path skips the upload, and the data is submitted
        // with a null picture URL.
        if (pic == null || !pic.isFile) {
            submitPoint(areaId, null, pointId, pointStatus, positionRemark, taskId, voltageValue, createTime, bluetooth)
        } else {
            //参数
            val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), pic)
            // The photo is uploaded as the multipart field pic under its local file name.
            val body = MultipartBody.Part.createFormData("pic", pic.name, requestFile)
            //上传图片
            val disposable = FileCaller.api.upImageFile(body).compose(BaseResponseRx.validateToMain()).subscribe(
                    {
                        // Only the first entry's url is used; an empty list only stops loading and
                        // makes no submitResult call.
                        if (it.isNotEmpty()) {
                            submitPoint(areaId, it[0].url, pointId, pointStatus, positionRemark, taskId, voltageValue, createTime, bluetooth)
                        } else {
                            view?.stopLoad()
                        }
                    },
                    {
                        view?.stopLoad()
                        view?.submitResult(false, ErrorHandler.handle(it).errorMsg)
                    }
            )
            addDisposable(disposable)
        }
    }

    //上传巡检数据
    private fun submitPoint(areaId: String?, pic: String?, pointId: String?, pointStatus: Int, positionRemark: String, taskId: String?,
                            voltageValue: String, createTime: String, bluetooth: String?) {
        // pic is either the uploaded URL or null; both callbacks stop loading first, and on
        // success the response value is passed to submitResult.
        val disposable = PatrolApiCaller.api.savePointData(areaId, pic, pointId, pointStatus, positionRemark, taskId, voltageValue, createTime, bluetooth).compose(BaseResponseRx.validateToMain()).subscribe(
                {
                    view?.stopLoad()
                    view?.submitResult(true, it)
                },
                {
                    view?.stopLoad()
                    view?.submitResult(false, ErrorHandler.handle(it).errorMsg)
                }
        )
        addDisposable(disposable)
    }
}
