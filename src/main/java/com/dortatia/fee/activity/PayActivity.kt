/*
 * Shows a payment QR image loaded from the "path" extra and the amount from the "num" extra with a
 * yuan sign before it; tapping the close image finishes the screen.
 */
package com.dortatia.fee.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.module.fee.R
import app.module.common.util.ImageUtils
import app.view.click.bind
import com.dortatia.common.base.BaseActivity
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.support.ParameterSupport

@RouterAnno(
    path = "qrpay", desc = "",
    interceptorNames = ["user.login", "area"]
)
class PayActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.qr_pay
    }

    override fun statusWarpView(): View {
        TODO("Not yet implemented")
    }

    override fun onLoadRetry() {

    }

    override fun initView() {
        val bitmap = ImageUtils.loadBitmap(
            activity,
            ParameterSupport.getString(
                intent,
                "path",
                ""
            )
        )
        findViewById<ImageView>(R.id.ivQrCode).setImageBitmap(bitmap)
        // A missing amount leaves only the currency sign.
        findViewById<TextView>(R.id.tv_amount).text = "¥" + ParameterSupport.getString(intent, "num", "")
        // Set while the view is built, so the caller receives result code 200 however this screen
        // is later finished.
        setResult(200)
        bind(findViewById<ImageView>(R.id.iv)
        ) {
            finish()
        }
    }

    override fun closeMvp() {

    }

    override fun error(code: Int, msg: String) {

    }
}
