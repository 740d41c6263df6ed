/*
 * Requests a door-opening QR code for the area of the current role and reports it to a QrCodeView.
 * On success qrcodeResult gets true, the QRCodeDoor and an empty message. On failure it gets
 * false, null and the message from ErrorHandler. No loading state is toggled here; the caller
 * shows loading first.
 */
package com.dortatia.mine.presenter

import app.rx.subscribe.ApiSubscriber
import app.mvp.presenter.BasePresenter
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import app.door.api.DoorApiCaller
import com.dortatia.mine.bean.QRCodeDoor
import com.dortatia.mine.view.QrCodeView
import com.dortatia.service.RoleService
import com.xiaojinzi.component.impl.service.ServiceManager

class QRCodePresenter : BasePresenter<QrCodeView>() {

    fun generateOpenQr() {
        checkViewAttached()
        val api = DoorApiCaller.api
        // areaId is null if no RoleService or role is available, and it is passed to the API
        // unchanged.
        val areaId = ServiceManager.get(RoleService::class.java)?.role?.areaId
        val observable = api.generateOpenQr(areaId)
                .compose(BaseResponseRx.validateToMain())
        val observer = ApiSubscriber<QRCodeDoor>()
        observer.setOnNext {
            view?.qrcodeResult(true, it, "")
        }
        observer.setOnError {
            view?.qrcodeResult(false, null, ErrorHandler.handle(it).errorMsg)
        }
        observable.subscribe(observer)
        addDisposable(observer.disposable)
    }
}
