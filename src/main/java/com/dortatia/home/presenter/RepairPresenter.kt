/*
 * Validates and submits a repair request for the current role's area, optionally after uploading
 * one image, and loads the repair types for that area. uploadImage leads into submitRepair,
 * passing the first uploaded URL, or an empty URL when there is no file. Each request reports back
 * only through view callbacks and hands its disposable to the base presenter.
 */
package com.dortatia.home.presenter

import app.mvp.presenter.BasePresenter
import home.api.HomeServiceCaller
import home.view.RepairSubmitView
import com.dortatia.service.RoleService
import app.rx.subscribe.ApiSubscriber
import com.dortatia.common.FileUrlBean
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.dortatia.common.net.FileCaller
import com.dortatia.home.bean.RePairType
import com.xiaojinzi.component.impl.service.ServiceManager
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class RepairPresenter : BasePresenter<RepairSubmitView>() {
    private val mView get() = view

    fun submitRepair(url: String?) {
        checkViewAttached()
        // areaId stays null when no RoleService or role is found, and it is then sent as null.
        val areaId = ServiceManager.get(RoleService::class.java)?.getRole()?.areaId
        val repairItem = mView?.getRepairItem()
        val textInfo = mView?.getTextInfo()
        // Both checks run before loading() and call stopLoad(), which also ends a loading state
        // that uploadImage may already have started.
        if (repairItem.isNullOrEmpty()) {
            mView?.stopLoad()
            mView?.showToast("请选择报修类型", 1)
            return
        }
        if (textInfo.isNullOrEmpty()) {
            mView?.stopLoad()
            mView?.showToast("请输入问题描述", 1)
            return
        }
        mView?.loading()
        val repository = HomeServiceCaller.api
                .submitRepair(textInfo, repairItem, areaId, url)
                .compose(BaseResponseRx.validateToMain())
        // Success and failure both end the loading state. The success payload is ignored and an
        // empty message is passed.
        val subscriber = ApiSubscriber<String>()
                .apply { setOnNext {
                    mView?.stopLoad()
                    mView?.submitResult(true, "")
                }
                setOnError {
                    mView?.stopLoad()
                    val error = ErrorHandler.handle(it)
                    mView?.submitResult(false, error.errorMsg)
                }
                }
        repository.subscribe(subscriber)
        addDisposable(subscriber.disposable)
    }

    /**
     * Unlike submitRepair, this neither shows nor stops a loading state. The view gets either the
     * whole RePairType result, or null with the error message.
     */
    fun loadRepairTypes() {
        checkViewAttached()
        val repository = HomeServiceCaller.api
                .getRepairTypes(ServiceManager.get(RoleService::class.java)?.getRole()?.areaId)
                .compose(BaseResponseRx.validateToMain())
        val subscriber = ApiSubscriber<RePairType>()
                .apply { setOnNext {
                    mView?.getRepairTypeResult(true, it, "")
                }
                setOnError {
                    val error = ErrorHandler.handle(it)
                    mView?.getRepairTypeResult(false, null, error.errorMsg)
                }
                }
        repository.subscribe(subscriber)
        addDisposable(subscriber.disposable)
    }

    fun uploadImage(file: File?) {
        // A null file, a directory or a missing path skips the upload and submits with an empty
        // image URL, so the picture is optional.
        if (file == null || !file.isFile) {
            submitRepair("")
            return
        }
        mView?.loading()
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        // The file is sent as form field pic under its own file name.
        val part = MultipartBody.Part.createFormData("pic", file.name, requestFile)
        val repository = FileCaller.api.upImageFile(part)
                .compose(BaseResponseRx.validateToMain())
        val subscriber = ApiSubscriber<List<FileUrlBean>>()
                .apply { setOnNext {
                    // An empty upload result ends here without submitting, and says so.
                    if (it.isNullOrEmpty()) {
                        mView?.stopLoad()
                        mView?.showToast("图片上传失败", 2)
                        return@setOnNext
                    }
                    // Only the first URL is used; any further entries in the list are dropped.
                    submitRepair(it[0].url)
                }
                // An upload failure shows the error and never reaches submitRepair, so no repair
                // is submitted.
                setOnError {
                    mView?.stopLoad()
                    val error = ErrorHandler.handle(it)
                    mView?.showToast(error.errorMsg, 2)
                }
                }
        repository.subscribe(subscriber)
        addDisposable(subscriber.disposable)
    }
}
