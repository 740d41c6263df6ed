package com.dortatia.mine.presenter

import c.h.b.a_2
import app.mvp.presenter.BasePresenter
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.dortatia.mine.api.FaceCaller
import com.dortatia.mine.api.MineCaller
import com.dortatia.mine.view.FacePhotoView
import com.dortatia.service.LoginService
import com.dortatia.service.RoleService
import com.xiaojinzi.component.impl.service.ServiceManager
import j.u
import j.v
import j.z
import java.io.File

class FacePhotoPresenter : BasePresenter<FacePhotoView>() {

    /**
     * Uploads only when file is an existing regular file. A null file, a missing path or a
     * directory gets the "choose a photo first" toast instead.
     */
    fun upPhoto(file: File?) {
        checkViewAttached()
        if (file != null && file.isFile) {
            val requestBody = z.c(u.c("multipart/form-data"), file)
            // Either id may be null when the service, the user or the role is absent.
            val userId = ServiceManager.get(LoginService::class.java)?.currentUser?.userId
            val areaId = ServiceManager.get(RoleService::class.java)?.role?.areaId
            val imgPart = v.b_2.c("pic", file.name, requestBody)
            val userPart = v.b_2.b("userId", userId)
            val areaPart = v.b_2.b("areaId", areaId)
            // The upload always sends index "1".
            val indexPart = v.b_2.b("index", "1")
            view?.loading()
            val observable = FaceCaller.api.addFaceRecognition(imgPart, userPart, areaPart, indexPart)
                    .b(BaseResponseRx.validateToMain())
            val observer = a_2<String>()
            observer.b {
                view?.upResult(true, file)
                view?.stopLoad()
                view?.showToast("上传成功", 0)
            }
            observer.a {
                view?.stopLoad()
                view?.showToast(ErrorHandler.handle(it).errorMsg, 2)
            }
            observable.subscribe(observer)
            addDisposable(observer.c())
            return
        }
        view?.showToast("请先选择照片", 1)
    }

    /**
     * Success and failure both call getUrlResult. On failure the string is the error message, not
     * a URL, so the view must check the flag first.
     */
    fun faceBackUrl() {
        checkViewAttached()
        val observable = MineCaller.api.faceBackUrl()
                .b(BaseResponseRx.validateToMain())
        val observer = a_2<String>()
        observer.b {
            view?.stopLoad()
            view?.getUrlResult(true, it)
        }
        observer.a {
            view?.getUrlResult(false, ErrorHandler.handle(it).errorMsg)
            view?.showToast(ErrorHandler.handle(it).errorMsg, 2)
            view?.stopLoad()
        }
        observable.subscribe(observer)
        observer.c()
    }
}
