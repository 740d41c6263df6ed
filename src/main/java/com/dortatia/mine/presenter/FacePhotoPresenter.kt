/*
 * Uploads a face photo and fetches a face-related URL for a FacePhotoView. Both methods first
 * check that the view is attached. Each builds an Rx request passed through
 * BaseResponseRx.validateToMain and subscribes an ApiSubscriber whose next and error handlers
 * report back to the view. Each then registers the subscriber's disposable with the base
 * presenter.
 */
package com.dortatia.mine.presenter

import app.rx.subscribe.ApiSubscriber
import app.mvp.presenter.BasePresenter
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import app.door.api.DoorLockCaller
import app.door.api.DoorApiCaller
import com.dortatia.mine.view.FacePhotoView
import com.dortatia.service.LoginService
import com.dortatia.service.RoleService
import com.xiaojinzi.component.impl.service.ServiceManager
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class FacePhotoPresenter : BasePresenter<FacePhotoView>() {

    fun uploadPhoto(file: File?) {
        checkViewAttached()
        // Only a non-null path that is an existing regular file is uploaded. A null file or a
        // directory skips the request and falls through to the toast asking the user to choose a
        // photo first, with type 1.
        if (file != null && file.isFile) {
            val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            // userId and areaId come from service lookups and stay null if the service, the
            // logged-in user or the role is missing. They are passed on as they are.
            val userId = ServiceManager.get(LoginService::class.java)?.loginUser?.userId
            val areaId = ServiceManager.get(RoleService::class.java)?.role?.areaId
            val imgPart = MultipartBody.Part.createFormData("pic", file.name, requestBody)
            val userPart = MultipartBody.Part.createFormData("userId", userId)
            val areaPart = MultipartBody.Part.createFormData("areaId", areaId)
            // The four parts are the image under "pic", userId, areaId and a fixed index of "1".
            val indexPart = MultipartBody.Part.createFormData("index", "1")
            view?.loading()
            val observable = DoorLockCaller.api.addFaceRecognition(imgPart, userPart, areaPart, indexPart)
                    .compose(BaseResponseRx.validateToMain())
            val observer = ApiSubscriber<String>()
            // On success the same File is handed back to the view, then loading stops and a toast
            // with type 0 is shown.
            observer.setOnNext {
                view?.upResult(true, file)
                view?.stopLoad()
                view?.showToast("上传成功", 0)
            }
            observer.setOnError {
                // Errors are turned into a message by ErrorHandler and shown as a type 2 toast.
                view?.stopLoad()
                view?.showToast(ErrorHandler.handle(it).errorMsg, 2)
            }
            observable.subscribe(observer)
            addDisposable(observer.disposable)
            return
        }
        view?.showToast("请先选择照片", 1)
    }

    fun loadFaceBackUrl() {
        checkViewAttached()
        val observable = DoorApiCaller.api.getFaceBackUrl()
                .compose(BaseResponseRx.validateToMain())
        val observer = ApiSubscriber<String>()
        // Unlike uploadPhoto, this request does not call loading() first, yet stopLoad is called
        // on both outcomes.
        observer.setOnNext {
            view?.stopLoad()
            view?.getUrlResult(true, it)
        }
        observer.setOnError {
            // On failure the error message is passed to the view as the result and also shown as a
            // toast.
            view?.getUrlResult(false, ErrorHandler.handle(it).errorMsg)
            view?.showToast(ErrorHandler.handle(it).errorMsg, 2)
            view?.stopLoad()
        }
        observable.subscribe(observer)
        addDisposable(observer.disposable)
    }
}
