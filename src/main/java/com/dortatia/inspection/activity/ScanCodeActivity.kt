/*
 * Scans a QR code with the camera through ZXingView and hands the decoded text back to the caller.
 * The activity registers itself as the view's delegate. It starts the camera and QR-only spotting
 * in onStart, stops the camera in onStop and releases the view in onDestroy. A successful scan
 * puts the text under "content" and finishes with result code 200. A button switches the
 * flashlight, and its label text is the only record of whether the light is on.
 */
package com.dortatia.inspection.activity

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.dortatia.inspection.R.color as ColorIds
import com.dortatia.inspection.R.id as IdRes
import com.dortatia.inspection.R.layout as LayoutIds
import app.util2.LogUtils
import app.view.click.bind

import com.gyf.immersionbar.ImmersionBar

import cn.bingoogolapple.qrcode.core.BarcodeType
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView

import com.dortatia.common.base.BaseActivity
import com.dortatia.common_ui.widget.TopBar
import com.xiaojinzi.component.anno.RouterAnno

/**
 * description： 扫码页面
 *
 */
@RouterAnno(
    path = "scanCode",
    desc = "扫码页面"
)
/**
 * Implementing QRCodeView.Delegate routes the scan, brightness and camera-error callbacks below to
 * this activity.
 */
class ScanCodeActivity : BaseActivity(), QRCodeView.Delegate {
    override fun getLayoutId() = LayoutIds.activity_scan_code

    override fun statusWarpView(): View {
        return findViewById<RelativeLayout>(IdRes.rl)
    }

    override fun error(code: Int, msg: String) {
    }

    override fun closeMvp() {
    }

    override fun onLoadRetry() {
    }

    override fun initView() {
        //沉浸式状态栏设置 黑色字体
        ImmersionBar.with(this).statusBarColor(ColorIds.status_bar_color)
            .keyboardEnable(true)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        //标题
        findViewById<TopBar>(IdRes.top_bar).setTitle("扫一扫")
        findViewById<TopBar>(IdRes.top_bar).setOnTopBarClickListener { _, pos ->
            if (pos == TopBar.Pos.LEFT) finish()
        }

        // Registers this activity to receive the decode callbacks.
        findViewById<ZXingView>(IdRes.zxing_view).setDelegate(this)

        bind(findViewById<TextView>(IdRes.tv_1)) {
            val tvLight = findViewById<TextView>(IdRes.tv_1)
            // The label doubles as state: "打开闪光灯" means the light is off, so a tap turns it on and
            // swaps the label, and any other label turns it off.
            if (tvLight.text == "打开闪光灯") {
                findViewById<ZXingView>(IdRes.zxing_view).openFlashlight()
                findViewById<TextView>(IdRes.tv_1).text = "关闭闪光灯"
            } else {
                findViewById<ZXingView>(IdRes.zxing_view).closeFlashlight()
                findViewById<TextView>(IdRes.tv_1).text = "打开闪光灯"
            }
        }

    }

    override fun onStart() {
        super.onStart()
        // The camera is started again on every onStart because onStop stops it. setType limits
        // decoding to QR codes, so other barcodes are ignored.
        findViewById<ZXingView>(IdRes.zxing_view).startCamera()
        findViewById<ZXingView>(IdRes.zxing_view).setType(BarcodeType.ONLY_QR_CODE, null)
        findViewById<ZXingView>(IdRes.zxing_view).startSpotAndShowRect()
        findViewById<ZXingView>(IdRes.zxing_view).startSpot()
    }

    override fun onStop() {
        // The camera is released before super.onStop whenever the screen leaves the foreground.
        findViewById<ZXingView>(IdRes.zxing_view).stopCamera()
        super.onStop()
    }

    override fun onDestroy() {
        findViewById<ZXingView>(IdRes.zxing_view).onDestroy()
        super.onDestroy()
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

    }

    /**
     * A null result is ignored and the screen stays open.
     */
    override fun onScanQRCodeSuccess(result: String?) {
        if (result == null) return
        LogUtils.error(result)
        val intent = Intent()
        intent.putExtra("content", result)
        // The caller reads the text from "content" when the result code is 200; finishing here
        // means each launch returns at most one result.
        setResult(200, intent)
        finish()
    }

    /**
     * The failure is only logged, and the screen stays open without a preview.
     */
    override fun onScanQRCodeOpenCameraError() {
        LogUtils.error("打开相机出错")
    }
}
