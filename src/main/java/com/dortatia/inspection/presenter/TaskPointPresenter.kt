/*
 * Fetches inspection task points and point records for a view, and sends recorded inspection
 * results back to the server. Each request is an Rx observable passed through
 * BaseResponseRx.validateToMain and subscribed with an ApiSubscriber. Its success and error
 * handlers report to the view, and its disposable is handed to the base presenter. uploadPoints
 * turns stored points and their parameter rows into upload entities, uploads any local picture
 * files, and calls submitPoints once no entity still holds a local path. submitPoints posts the
 * whole list as one JSON body.
 */
package com.dortatia.inspection.presenter

import android.text.TextUtils
import app.inspection.net.PatrolApiCaller
import app.inspection.net.PatrolCacheApiCaller
import app.inspection.view.TaskPointView
import app.mvp.presenter.BasePresenter
import app.rx.subscribe.ApiSubscriber
import com.google.gson.Gson
import com.dortatia.common.FileUrlBean
import com.dortatia.common.db.PointDbEntity
import com.dortatia.common.db.PointParamDbEntity
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.dortatia.common.net.FileCaller
import com.dortatia.inspection.entity.PointSubmitEntity
import com.dortatia.inspection.entity.TaskPointEntity
import com.dortatia.inspection.entity.UpLoadPointEntity
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class TaskPointPresenter : BasePresenter<TaskPointView>() {

    /**
     * Reports through getDataResult: the list and an empty message on success, or null and the
     * message from ErrorHandler on failure.
     */
    fun loadTaskPoints(areaId: String?, taskId: String?) {
        checkViewAttached()
        val observable = PatrolApiCaller.api.taskPoints(areaId, taskId)
            .compose(BaseResponseRx.validateToMain())
        val observer = ApiSubscriber<List<TaskPointEntity>>()
        observer.setOnNext {
            view?.getDataResult(true, it, "")
        }
        observer.setOnError {
            view?.getDataResult(false, null, ErrorHandler.handle(it).errorMsg)
        }
        observable.subscribe(observer)
        addDisposable(observer.disposable)
    }

    /**
     * Same flow as loadTaskPoints, but for point records, which are delivered as a mutable list
     * through getPointDataResult.
     */
    fun loadPoints(areaId: String?, taskId: String?) {
        checkViewAttached()
        val observable = PatrolApiCaller.api.pointRecords(areaId, taskId)
            .compose(BaseResponseRx.validateToMain())
        val observer = ApiSubscriber<MutableList<PointDbEntity>>()
        observer.setOnNext {
            view?.getPointDataResult(true, it, "")
        }
        observer.setOnError {
            view?.getPointDataResult(false, null, ErrorHandler.handle(it).errorMsg)
        }
        observable.subscribe(observer)
        addDisposable(observer.disposable)
    }

    /**
     * Both outcomes call stopLoad before saveResult, so the view's loading state ends whether the
     * request succeeds or fails.
     */
    fun submitPoints(points: MutableList<UpLoadPointEntity>) {
        // The list is wrapped in PointSubmitEntity and serialized by Gson into a UTF-8 JSON body.
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(PointSubmitEntity(points))
        )
        // Records are posted through PatrolCacheApiCaller, not the PatrolApiCaller used by the
        // load methods.
        val observable = PatrolCacheApiCaller.api.submitRecords(requestBody)
            .compose(BaseResponseRx.validateToMain())
        val observer = ApiSubscriber<String>()
        observer.setOnNext {
            view?.stopLoad()
            view?.saveResult(true, "保存巡检记录成功")
        }
        observer.setOnError {
            view?.stopLoad()
            view?.saveResult(false, ErrorHandler.handle(it).errorMsg)
        }
        observable.subscribe(observer)
        addDisposable(observer.disposable)
    }

    /**
     * If queryAllPoint is empty, the picture loop never runs, so nothing is submitted and the view
     * gets no result.
     */
    fun uploadPoints(userId: String?, queryAllPoint: MutableList<PointDbEntity>, queryAllParam: MutableList<PointParamDbEntity>) {
        checkViewAttached()
        val mList = mutableListOf<UpLoadPointEntity>()
        queryAllPoint.forEach { pointItem ->
            val e = UpLoadPointEntity()
            e.areaId = pointItem.areaId
            e.inspectorTime = pointItem.inspectorTime
            e.pointId = pointItem.pointId
            e.pointStatus = pointItem.pointStatus
            e.positionRemark = pointItem.positionRemark
            e.taskId = pointItem.taskId
            // userId comes from the argument, not from the stored point, so every entity carries
            // the same user.
            e.userId = userId
            e.pic = pointItem.filePath
            e.bluetooth = pointItem.bluetooth
            // A parameter row belongs to this point when its supId equals the point's id. Matching
            // values and creation times are joined into two parallel comma-separated strings, in
            // the order of queryAllParam.
            val voltageValue = StringBuilder()
            val createTime = StringBuilder()
            queryAllParam.forEachIndexed { index, it ->
                if (pointItem.id == it.supId) {
                    // A comma is prefixed only when createTime already holds text. Example:
                    // matching rows at indexes 2 and 5 with values 3.1 and 3.2 give voltageValue
                    // "3.1,3.2".
                    if (index != 0
                        && !TextUtils.isEmpty(createTime)) {
                        voltageValue.append("," + it.value)
                        createTime.append("," + it.createTime)
                    } else {
                        voltageValue.append(it.value)
                        createTime.append(it.createTime)
                    }
                }
            }
            e.createTime = createTime.toString()
            e.voltageValue = voltageValue.toString()

            mList.add(e)
        }
        // The records are submitted once every picture is either empty or already uploaded (http URL)
        mList.forEachIndexed { index, upLoadPointEntity ->
            if (!TextUtils.isEmpty(upLoadPointEntity.pic)) {
                // Example: the pictures are empty, a local file path, and a value starting with
                // http. Index 0 and index 2 both see index 1 still holding a local path, so
                // neither submits. The upload callback for index 1 then finds every picture
                // resolved and submits.
                val file = File(upLoadPointEntity.pic)
                if (file.isFile) {
                    val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
                    // The file is sent as a multipart part named pic, with the file's own name.
                    val img = MultipartBody.Part.createFormData("pic", file.name, requestFile)
                    val observable = FileCaller.api.upImageFile(img)
                        .compose(BaseResponseRx.validateToMain())
                    val observer = ApiSubscriber<List<FileUrlBean>>()
                    // The first returned url replaces the local path. An empty result clears the
                    // picture so it no longer blocks submission.
                    observer.setOnNext { its ->
                        if (!its.isEmpty()) {
                            upLoadPointEntity.pic = its[0].url
                        } else {
                            upLoadPointEntity.pic = ""
                        }
                        mList[index] = upLoadPointEntity
                        // The list is ready when no picture is a non-empty value without an http
                        // prefix. Each finished upload re-runs this check, so the last upload to
                        // finish triggers the submit.
                        var flag = true
                        mList.forEach {
                            if (!TextUtils.isEmpty(it.pic) && !it.pic.startsWith("http")) {
                                flag = false
                            }
                        }
                        if (flag) {
                            submitPoints(mList)
                        }
                    }
                    // A failed upload clears the picture instead of retrying, so the record is
                    // still submitted, without a picture.
                    observer.setOnError {
                        upLoadPointEntity.pic = ""
                        mList[index] = upLoadPointEntity
                        var flag = true
                        mList.forEach {
                            if (!TextUtils.isEmpty(it.pic) && !it.pic.startsWith("http")) {
                                flag = false
                            }
                        }
                        if (flag) {
                            submitPoints(mList)
                        }
                    }
                    observable.subscribe(observer)
                    addDisposable(observer.disposable)
                } else {
                    // A path that is not a regular file is dropped instead of uploaded, unless it
                    // is the web address of a picture uploaded already.
                    if (!upLoadPointEntity.pic.startsWith("http")) upLoadPointEntity.pic = ""
                    mList[index] = upLoadPointEntity
                    var flag = true
                    mList.forEach {
                        if (!TextUtils.isEmpty(it.pic) && !it.pic.startsWith("http")) {
                            flag = false
                        }
                    }
                    // forEachIndexed is inline, so this return leaves uploadPoints and later
                    // entities are not visited. It is reached only when those entities already
                    // hold empty or http pictures.
                    if (flag) {
                        submitPoints(mList)
                        return
                    }
                }
            } else {
                upLoadPointEntity.pic = ""
                mList[index] = upLoadPointEntity
                var flag = true
                mList.forEach {
                    if (!TextUtils.isEmpty(it.pic) && !it.pic.startsWith("http")) {
                        flag = false
                    }
                }
                // The same early return applies here. For example, when no point has a picture,
                // the first iteration submits the whole list and ends the method.
                if (flag) {
                    submitPoints(mList)
                    return
                }
            }
        }
    }
}
