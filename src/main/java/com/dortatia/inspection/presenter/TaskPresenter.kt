/*
 * Presenter for a TaskView that loads tasks and plans, moves a task's inspection state on the
 * server, and uploads recorded inspection points. Every request goes through the same Rx path: an
 * API call, compose with BaseResponseRx.validateToMain, an ApiSubscriber reporting to view
 * callbacks, and registration with addDisposable. checkData and checkTask chain into startCheck
 * and finishCheck when the server answers with the literal string "false". uploadPointData
 * flattens point and parameter rows into UpLoadPointEntity objects and uploads any local picture
 * files. It then calls submit only once no entry still holds a local path.
 */
package com.dortatia.inspection.presenter

import android.annotation.SuppressLint
import android.text.TextUtils
import app.mvp.presenter.BasePresenter
import app.inspection.net.PatrolApiCaller
import app.inspection.net.PatrolCacheApiCaller
import app.inspection.view.TaskView
import app.rx.subscribe.ApiSubscriber
import com.google.gson.Gson
import com.dortatia.common.FileUrlBean
import com.dortatia.common.db.PointDbEntity
import com.dortatia.common.db.PointParamDbEntity
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.dortatia.common.net.FileCaller
import com.dortatia.inspection.entity.PointSubmitEntity
import com.dortatia.inspection.entity.TaskEntity
import com.dortatia.inspection.entity.UpLoadPointEntity
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * Each request method builds an observable, attaches an ApiSubscriber whose onNext and onError
 * call back into the view, subscribes, and registers the disposable with addDisposable.
 */
class TaskPresenter : BasePresenter<TaskView>() {

    /**
     * 加载任务列表
     */
    fun loadTaskList(areaId: String?, index: Int?) {
        checkViewAttached()
        val observable = PatrolApiCaller.api.getTasks(
            areaId, index
        ).compose(BaseResponseRx.validateToMain())
        val observer = ApiSubscriber<MutableList<TaskEntity>>()
        observer.setOnNext {
            // Success passes an empty message, and failure passes null data with the text from
            // ErrorHandler.handle.
            view?.getListResult(true, it, "")
        }
        observer.setOnError {
            view?.getListResult(false, null, ErrorHandler.handle(it).errorMsg)
        }
        observable.subscribe(observer)
        addDisposable(observer.disposable)
    }

    /**
     * 加载任务方案
     */
    fun loadPlan(areaId: String?, taskId: String?) {
        checkViewAttached()
        val observable = PatrolApiCaller.api.planList(
            areaId, taskId
        ).compose(BaseResponseRx.validateToMain())
        val observer = ApiSubscriber<MutableList<String>>()
        observer.setOnNext {
            view?.getPlanResult(true, it, "")
        }
        observer.setOnError {
            view?.getPlanResult(false, null, ErrorHandler.handle(it).errorMsg)
        }
        observable.subscribe(observer)
        addDisposable(observer.disposable)
    }

    /**
     * 开始巡检
     */
    fun startCheck(areaId: String?, taskId: String?, remake: String?) {
        checkViewAttached()
        val observable = PatrolApiCaller.api.startCheck(
            areaId, taskId, remake
        ).compose(BaseResponseRx.validateToMain())
        val observer = ApiSubscriber<String>()
        observer.setOnNext {
            // The returned string is dropped; the view gets a fixed message plus taskId, so it can
            // tell which task changed.
            view?.startResult(true, "更新任务状态成功", taskId)
        }
        observer.setOnError {
            view?.startResult(false, ErrorHandler.handle(it).errorMsg, taskId)
        }
        observable.subscribe(observer)
        addDisposable(observer.disposable)
    }

    /**
     * 检查数据，返回 "false" 时直接开始巡检
     */
    fun checkData(areaId: String?, taskId: String?){
        val observable = PatrolApiCaller.api.checkData(
            areaId, taskId
        ).compose(BaseResponseRx.validateToMain())
        val observer = ApiSubscriber<String>()
        observer.setOnNext {
            // The response is compared against the literal "false": that value triggers a second
            // request through startCheck with a null remark, and the view then hears only from
            // startCheck; any other string goes to checkDataResult.
            if(it == "false"){
                startCheck(areaId, taskId, null)
            }else {
                view?.checkDataResult(true, it, taskId)
            }
        }
        observer.setOnError {
            // Failures here are reported through startResult, not checkDataResult.
            view?.startResult(false, ErrorHandler.handle(it).errorMsg, taskId)
        }
        observable.subscribe(observer)
        addDisposable(observer.disposable)
    }

    /**
     * 检查任务，返回 "false" 时直接完成巡检
     */
    fun checkTask(areaId: String?, taskId: String?){
        val observable = PatrolApiCaller.api.taskCheck(
            areaId, taskId
        ).compose(BaseResponseRx.validateToMain())
        val observer = ApiSubscriber<String>()
        observer.setOnNext {
            // As in checkData, "false" leads straight to finishCheck with a null remark, and any
            // other string is handed to finishResult.
            if(it == "false"){
                finishCheck(areaId, taskId, null)
            }else {
                view?.finishResult(true, it, taskId)
            }
        }
        observer.setOnError {
            view?.finishResult(false, ErrorHandler.handle(it).errorMsg, taskId)
        }
        observable.subscribe(observer)
        addDisposable(observer.disposable)
    }

    /**
     * 完成巡检
     */
    fun finishCheck(areaId: String?, taskId: String?, remake: String?) {
        checkViewAttached()
        val observable = PatrolApiCaller.api.finishCheck(
            areaId, taskId, remake
        ).compose(BaseResponseRx.validateToMain())
        val observer = ApiSubscriber<String>()
        observer.setOnNext {
            view?.startResult(true, "更新任务状态成功", taskId)
        }
        observer.setOnError {
            view?.finishResult(false, ErrorHandler.handle(it).errorMsg, taskId)
        }
        observable.subscribe(observer)
        addDisposable(observer.disposable)
    }

    /**
     * 提交巡检点
     */
    fun submit(mutableListOf: List<UpLoadPointEntity>) {

        // The list is wrapped in PointSubmitEntity and serialized by Gson into a UTF-8 JSON
        // request body.
        val body: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"), Gson().toJson(PointSubmitEntity(mutableListOf))
        )

        val observable = PatrolCacheApiCaller.api.submitRecords(body)
                .compose(BaseResponseRx.validateToMain())
        val observer = ApiSubscriber<String>()
        observer.setOnNext {
            // stopLoad runs on both outcomes, so the loading state ends whether the save succeeds
            // or fails.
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
     * 保存数据到服务器
     */
    @SuppressLint("CheckResult")
    fun uploadPointData(userId: String?, queryAllPoint: List<PointDbEntity>, queryAllParam: List<PointParamDbEntity>) {
        checkViewAttached()
        // The first pass creates one entry per point row in the same order as queryAllPoint, so an
        // index into upLoads names the same point later.
        val upLoads: MutableList<UpLoadPointEntity> = ArrayList()
        for (item in queryAllPoint.indices) {
            val it: PointDbEntity = queryAllPoint[item]
            val upPoint = UpLoadPointEntity()

            upPoint.areaId = it.areaId
            upPoint.inspectorTime = it.inspectorTime
            upPoint.pointId = it.pointId
            upPoint.pointStatus = it.pointStatus
            upPoint.positionRemark = it.positionRemark
            upPoint.taskId = it.taskId
            upPoint.userId = userId
            upPoint.pic = it.filePath
            upPoint.bluetooth = it.bluetooth
            val values = StringBuilder()
            val cTime = StringBuilder()
            // Parameters belong to a point when their supId equals the point's id; the whole
            // parameter list is scanned for every point.
            for (point in queryAllParam.indices) {
                val itt = queryAllParam[point]
                if (it.id == itt.supId) {
                    // A comma is prepended only when cTime already has content; for example,
                    // matches "3.1"/t1 and then "3.3"/t2 give voltageValue "3.1,3.3" and
                    // createTime "t1,t2".
                    if (point != 0 && !TextUtils.isEmpty(cTime)) {
                        values.append("," + itt.value)
                        cTime.append("," + itt.createTime)
                    } else {
                        values.append(itt.value)
                        cTime.append(itt.createTime)
                    }
                }
            }
            // createTime and voltageValue are parallel comma-joined lists, and a point with no
            // matching parameters gets empty strings.
            upPoint.createTime = cTime.toString()
            upPoint.voltageValue = values.toString()
            upLoads.add(upPoint)
        }
        // 图片全部上传完成（为空或已是网络地址）后才提交
        for (point in upLoads.indices) {
            val upPoint = upLoads[point]
            // Each point must end up with an empty pic or a URL before anything is sent. A local
            // file is uploaded asynchronously, a URL is kept, and any other non-empty path is
            // cleared, so the upload cannot stall on it.
            if (!TextUtils.isEmpty(upPoint.pic)) {
                val file = File(upPoint.pic)
                if (file.isFile) {
                    // The file is sent as a multipart part named "pic" under its own file name.
                    val requestFile: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
                    val img: MultipartBody.Part = MultipartBody.Part.createFormData("pic", file.name, requestFile)
                    val observable = FileCaller.api.upImageFile(img).compose(BaseResponseRx.validateToMain())
                    val observer = ApiSubscriber<List<FileUrlBean>>()
                    // This callback runs after the loop has moved on; it writes the result back
                    // through the captured index and entry object.
                    observer.setOnNext {
                        if (!it.isEmpty()) {
                            upPoint.pic = it[0].url
                            upLoads[point] = upPoint
                        }else{
                            upPoint.pic = ""
                            upLoads[point] = upPoint
                        }
                        // Every entry is rescanned, and submit fires only when each pic is empty
                        // or starts with "http". For example, with two local files, the first
                        // completion still sees the other path and waits; the second completion
                        // finds all clear and submits.
                        var commit = true
                        for (item in upLoads) {
                            if (!TextUtils.isEmpty(item.pic) && !item.pic.startsWith("http")) {
                                commit = false
                            }
                        }
                        if (commit)
                            submit(upLoads)
                    }
                    observer.setOnError {
                        // A failed upload clears the picture, so that point is submitted without
                        // one rather than blocking the whole batch.
                        upPoint.pic = ""
                        upLoads[point] = upPoint
                        var commit = true
                        for (item in upLoads) {
                            if (!TextUtils.isEmpty(item.pic) && !item.pic.startsWith("http")) {
                                commit = false
                            }
                        }
                        if (commit)
                            submit(upLoads)
                    }
                    observable.subscribe(observer)
                    addDisposable(observer.disposable)
                }else{
                    // The path does not point to an existing file, so there is nothing to upload;
                    // a web address is a picture uploaded already and stays.
                    if (!upPoint.pic.startsWith("http")) upPoint.pic = ""
                    upLoads[point] = upPoint
                    // The same rescan as in the upload callbacks decides whether everything is
                    // ready.
                    var commit = true
                    for (item in upLoads) {
                        if (!TextUtils.isEmpty(item.pic) && !item.pic.startsWith("http")) {
                            commit = false
                        }
                    }
                    if (commit) {
                        submit(upLoads)
                        // A passing scan means every later entry already has an empty or "http"
                        // pic, which the rest of the loop would leave unchanged, so the loop can
                        // stop here.
                        return
                    }
                }
            }else{
                // An empty pic may be null according to TextUtils.isEmpty; setting "" lets the
                // scans call startsWith on it.
                upPoint.pic = ""
                upLoads[point] = upPoint
                var commit = true
                for (item in upLoads) {
                    if (!TextUtils.isEmpty(item.pic) && !item.pic.startsWith("http")) {
                        commit = false
                    }
                }
                if (commit) {
                    // When no uploads are pending, this is where submit is reached, and return
                    // ends the loop for the same reason as above.
                    submit(upLoads)
                    return
                }
            }
        }
    }
}
