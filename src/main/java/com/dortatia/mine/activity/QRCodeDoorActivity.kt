/*
 * Shows a door-opening QR code for the user's current area and lets the user share it. On start
 * and on retry it shows the loading state and asks the presenter for a code. The presenter answers
 * through qrcodeResult. On success it draws the code with the launcher icon as its logo, shows the
 * validity time and wires up the share button. On failure it shows the failed state. The route
 * only opens after the user.login and area interceptors run. closeMvp detaches the presenter.
 */
package com.dortatia.mine.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.view.click.bind
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.dortatia.common.base.BaseActivity
import com.dortatia.common.utils.QrCodeUtils
import com.dortatia.common_ui.widget.TopBar
import com.dortatia.mine.R
import com.dortatia.mine.bean.QRCodeDoor
import com.dortatia.mine.presenter.QRCodePresenter
import com.dortatia.mine.view.QrCodeView
import com.dortatia.mine.widget.ShareDialog
import com.xiaojinzi.component.anno.RouterAnno

@RouterAnno(path = "qrcode", desc = "二维码开门", interceptorNames = ["user.login", "area"])
class QRCodeDoorActivity : BaseActivity(), QrCodeView {

    /**
     * Because the presenter is lazy, it is created and attached to this activity on first access,
     * which is the generateOpenQr call in initView. That happens before the presenter's
     * checkViewAttached runs.
     */
    val presenter by lazy { QRCodePresenter().apply { attachView(this@QRCodeDoorActivity) } }

    override fun getLayoutId() = R.layout.activity_qrcode_door

    override fun statusWarpView(): View = findViewById<RelativeLayout>(R.id.rl)

    /**
     * Retry repeats the same loading-then-request sequence as initView, so a failed load can be
     * requested again.
     */
    override fun onLoadRetry() {
        showLoading()
        presenter.generateOpenQr()
    }

    override fun initView() {
        showLoading()
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.colorPrimary)
            keyboardEnable(false)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
            init()
        }

        findViewById<TopBar>(R.id.top_bar).apply {
            setTitle("二维码开门")
            setOnTopBarClickListener { _, pos ->
                when (pos) {
                    // Only the left button is handled; taps on any other position do nothing.
                    TopBar.Pos.LEFT -> finish()
                }
            }
        }

        presenter.generateOpenQr()
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun qrcodeResult(isSuccess: Boolean, qrCodeDoor: QRCodeDoor?, msg: String) {
        if (isSuccess) {
            showLoadSuccess()
            val logo = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
            val qrCode = QrCodeUtils.createCode(activity, qrCodeDoor?.qrCodeId, logo)
            findViewById<ImageView>(R.id.iv_qrcode).setImageBitmap(qrCode)
            findViewById<TextView>(R.id.tv_info).text = "该二维码有效期至${qrCodeDoor?.validTime}"

            // The share button gets its listener only after a successful result, because the share
            // link and SMS text need qrCodeId and validTime.
            bind(findViewById<Button>(R.id.btn_submit)) {
                val builder = XPopup.Builder(this@QRCodeDoorActivity)
                builder.dismissOnTouchOutside(false)
                // The share link is built from the code id and its validity time. The SMS listener
                // sends that same link as the message body.
                val shareDialog: BasePopupView = ShareDialog(activity,
                        getString(R.string.app_name),
                        "开门二维码",
                        "",
                        "http://door.example:8084/js_anzhuo/open_code.html?open_code=${qrCodeDoor?.qrCodeId}&time=${qrCodeDoor?.validTime}",
                        object : ShareDialog.OnShareSMSClickListener {
                            override fun click() {
                                // A "smsto:" URI with no recipient lets the user pick the number
                                // in the messaging app; the sms_body extra pre-fills the text.
                                val smsToUri: Uri = Uri.parse("smsto:")
                                val sendIntent = Intent(Intent.ACTION_VIEW, smsToUri).apply {
                                    putExtra("sms_body", "${getString(R.string.app_name)}开门二维码http://door.example:8084/js_anzhuo/open_code.html?open_code=${qrCodeDoor?.qrCodeId}&time=${qrCodeDoor?.validTime}")
                                }
                                startActivity(sendIntent)
                            }
                        })
                // asCustom hands the dialog to the builder so the dismissOnTouchOutside(false)
                // setting applies before show.
                builder.asCustom(shareDialog)
                shareDialog.show()
            }
        } else {
            showLoadFailed()
        }
    }

    override fun error(code: Int, msg: String) {
    }

}
