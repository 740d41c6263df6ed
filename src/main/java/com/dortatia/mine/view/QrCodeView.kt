package com.dortatia.mine.view

import app.mvp.presenter.MvpView
import com.dortatia.mine.bean.QRCodeDoor

/**
 * The door QR screen: the open code from the server, or null data and the error message.
 */
interface QrCodeView : MvpView {
    fun qrcodeResult(isSuccess: Boolean, qrCodeDoor: QRCodeDoor?, msg: String)
}
