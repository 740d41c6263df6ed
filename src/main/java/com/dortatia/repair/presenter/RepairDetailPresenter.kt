/*
 * Drives the repair-order detail screen. Most public methods check that the view is attached,
 * build a request on RepairCaller or FileCaller, and pass it through
 * BaseResponseRx.validateToMain(). Each one then subscribes an ApiSubscriber whose success and
 * error handlers stop loading and report to a RepairDetailView callback, with error text from
 * ErrorHandler.handle. All view calls go through view?., so results that arrive after the view is
 * gone are dropped. Submitting a finished repair takes two steps: submitWithImage uploads the
 * picture, then passes the first returned URL to finishRepair.
 */
package com.dortatia.repair.presenter

import app.rx.subscribe.ApiSubscriber
import com.dortatia.repair.api.RepairCaller
import com.dortatia.repair.view.RepairDetailView
import com.dortatia.service.LoginService
import com.dortatia.common.FileUrlBean
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.dortatia.common.net.FileCaller
import com.dortatia.repair.bean.RepairDetailBean
import com.xiaojinzi.component.impl.service.ServiceManager
import app.mvp.presenter.BasePresenter
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class RepairDetailPresenter :
    BasePresenter<RepairDetailView>() {

    /**
     * 获取详情
     */
    fun getDetail(id: String?, areaId: String?, adminFlag: String?) {
        checkViewAttached()

        // The API takes areaId before id, the reverse of this method's parameter order.
        val resultObService = RepairCaller.api.getDetail(areaId, id, adminFlag)
            .compose(BaseResponseRx.validateToMain())

        val subscriber = ApiSubscriber<RepairDetailBean>()
        // On success the view gets the bean and an empty message; on failure it gets a null bean
        // and the handled error text.
        subscriber.setOnNext {
            view?.stopLoad()
            view?.detailResult(true, it, "")
        }
        subscriber.setOnError {
            view?.stopLoad()
            view?.detailResult(false, null, ErrorHandler.handle(it).errorMsg)
        }
        resultObService.subscribe(subscriber)
        addDisposable(subscriber.disposable)
    }

    //抢单
    fun grabOrder(repairId: String?) {
        checkViewAttached()

        view?.loading()

        // Sends 0 as the second argument, while receiptOrder sends 1 to the same grapSheet
        // endpoint, so that value alone tells the two actions apart.
        val realResultOb = RepairCaller.api.grapSheet(repairId, 0)
            .compose(BaseResponseRx.validateToMain())
        val subscriber = ApiSubscriber<String>()
        subscriber.setOnNext {
            view?.stopLoad()
            view?.grabOrderResult(true, "抢单成功")
        }
        subscriber.setOnError {
            view?.stopLoad()
            view?.grabOrderResult(false, ErrorHandler.handle(it).errorMsg)
        }
        realResultOb.subscribe(subscriber)
        addDisposable(subscriber.disposable)
    }

    //接单
    fun receiptOrder(repairId: String?) {
        checkViewAttached()

        view?.loading()

        val realResultOb = RepairCaller.api.grapSheet(repairId, 1)
            .compose(BaseResponseRx.validateToMain())
        val subscriber = ApiSubscriber<String>()
        subscriber.setOnNext {
            view?.stopLoad()
            view?.receiptOrderResult(true, "接单成功")
        }
        subscriber.setOnError {
            view?.stopLoad()
            view?.receiptOrderResult(false, ErrorHandler.handle(it).errorMsg)
        }
        realResultOb.subscribe(subscriber)
        addDisposable(subscriber.disposable)
    }

    /**
     * 删除
     */
    fun deleteRepair(repId: String?) {
        checkViewAttached()
        // If the login service or the user is missing, userId and userName are sent as null
        // instead of failing here.
        val login = ServiceManager.get(LoginService::class.java)?.getLoginUser()
        val resultOb = RepairCaller.api.deleteRepair(
            login?.userId,
            login?.userName,
            repId
        )
            .compose(BaseResponseRx.validateToMain())
        val subscriber = ApiSubscriber<String>()
        subscriber.setOnNext {
            view?.stopLoad()
            // Code 4 marks deletion for operateResult, just as 5 marks finishRepair and the
            // caller's flag marks updateContent.
            view?.operateResult(true, 4, "操作成功")
        }
        subscriber.setOnError {
            view?.stopLoad()
            view?.operateResult(false, 4, ErrorHandler.handle(it).errorMsg)
        }
        resultOb.subscribe(subscriber)
        addDisposable(subscriber.disposable)
    }

    /**
     * 派单
     */
    fun dispatchOrder(list: List<String>?, repairId: String?, type: Int) {
        checkViewAttached()

        view?.loading()

        // list.toString() sends the list's text form, for example [u1, u2] for two ids, or the
        // text null when list is null.
        val realResulOb = RepairCaller.api.task(
            ServiceManager.get(LoginService::class.java)?.getLoginUser()?.userId, list.toString(), repairId, type
        ).compose(BaseResponseRx.validateToMain())
        val subscriber = ApiSubscriber<String>()
        subscriber.setOnNext {
            view?.stopLoad()
            view?.ispatchdOrderResult(true, "派单成功")
        }
        subscriber.setOnError {
            view?.stopLoad()
            view?.ispatchdOrderResult(false, ErrorHandler.handle(it).errorMsg)
        }
        realResulOb.subscribe(subscriber)
        addDisposable(subscriber.disposable)
    }

    /**
     * 更新维修单信息，结果按 flag 回调
     */
    fun updateContent(content: String?, flag: Int, repairId: String?) {
        checkViewAttached()

        view?.loading()

        val subscriber = ApiSubscriber<String>()

        // flag goes to the server and is also passed back to operateResult, so the view can tell
        // which update finished.
        val resultOb = RepairCaller.api.updateMessage(content, flag, repairId)
            .compose(BaseResponseRx.validateToMain())
        subscriber.setOnNext {
            view?.stopLoad()
            view?.operateResult(true, flag, "操作成功")
        }

        subscriber.setOnError {
            view?.stopLoad()
            view?.operateResult(false, flag, ErrorHandler.handle(it).errorMsg)
        }

        resultOb.subscribe(subscriber)
        addDisposable(subscriber.disposable)
    }

    /**
     * Checks input before any network work: a missing or non-regular file, or a null or empty
     * description, shows a toast and returns before loading starts.
     */
    fun submitWithImage(file: File?, acceptId: String?, repairId: String?, info: String?) {
        checkViewAttached()
        if (file == null || !file.isFile) {
            view?.showToast("请上传图片", 1)
            return
        }
        if (info.isNullOrEmpty()) {
            view?.showToast("请输入维修描述", 1)
            return
        }
        view?.loading()
        // The whole file is sent as a single multipart part named pic, under the file's own name.
        val requestBody  = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val part = MultipartBody.Part.createFormData("pic", file.name, requestBody)
        FileCaller.api.upImageFile(part)
            .compose(BaseResponseRx.validateToMain())
            .let {
                val subscriber = ApiSubscriber<List<FileUrlBean>>()
                subscriber.setOnNext {
                    // A null or empty upload result ends the chain here, and stopLoad must be
                    // called because finishRepair will not run to call it.
                    if (it.isNullOrEmpty()) {
                        view?.stopLoad()
                        view?.showToast("图片上传失败", 2)
                        return@setOnNext
                    }
                    // Only the first URL is used, and loading stays on until finishRepair's
                    // handlers call stopLoad.
                    finishRepair(acceptId, repairId, it[0].url, info)
                }
                subscriber.setOnError {
                    view?.stopLoad()
                    view?.showToast(ErrorHandler.handle(it).errorMsg, 2)
                }
                it.subscribe(subscriber)
                addDisposable(subscriber.disposable)
            }

    }

    /**
     * 完成维修
     */
    fun finishRepair(acceptId: String?, repairId: String?, url: String, info: String) {
        // This method neither checks the view nor starts loading; when it is reached through
        // submitWithImage, both steps have already run there.
        val resultOb =
            RepairCaller.api.finishRepair(acceptId, repairId, url, info)
                .compose(BaseResponseRx.validateToMain())
        val subscriber = ApiSubscriber<String>()
        subscriber.setOnNext {
            view?.stopLoad()
            view?.operateResult(true, 5, "提交成功")
        }
        subscriber.setOnError {
            view?.stopLoad()
            view?.operateResult(false, 5, ErrorHandler.handle(it).errorMsg)
        }
        resultOb.subscribe(subscriber)
        addDisposable(subscriber.disposable)
    }


}
