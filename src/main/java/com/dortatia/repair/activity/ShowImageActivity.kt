/*
 * Shows one image full-screen in a zoomable PhotoView: initView sets up the top bar and status
 * bar, then loads the "url" string given to this routed screen. The url is read lazily, on its
 * first use in initView. The empty overrides make the retry, close and error callbacks do nothing.
 */
package com.dortatia.repair.activity

import android.app.Activity
import android.view.View
import app.util2.loadToUrl
import com.dortatia.repair.R.color as ColorRes
import app.modules.repair.LayoutIds
import com.dortatia.repair.R.id as ViewIds
import com.gyf.immersionbar.ImmersionBar
import com.github.chrisbanes.photoview.PhotoView
import com.dortatia.common.base.BaseActivity
import com.dortatia.common_ui.widget.TopBar
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.support.ParameterSupport

@RouterAnno(path = "imageShow", desc = "显示大图")
class ShowImageActivity : BaseActivity() {

    /**
     * Read from the intent only once, on first access, so later calls to getUrl return the same
     * value.
     */
    private val urlLazy by lazy { ParameterSupport.getString(intent, "url") }

    override fun getLayoutId() = LayoutIds.activity_show_image

    override fun statusWarpView(): View = TODO("not implemented")

    override fun onLoadRetry() {
    }

    override fun initView() {
        val topBar = findViewById<TopBar>(ViewIds.top_bar)
        topBar.setTitle("查看图片")
        // Only the left position is handled, and it closes the screen; taps on other positions do
        // nothing.
        topBar.setOnTopBarClickListener { _, pos ->
            when (pos) {
                TopBar.Pos.LEFT -> finish()
            }
        }
        // None of these status bar settings apply until init() is called after them.
        val bar = ImmersionBar.with(this)
        bar.statusBarColor(ColorRes.status_bar)
        bar.keyboardEnable(true)
        bar.statusBarDarkFont(true)
        bar.fitsSystemWindows(true)
        bar.init()

        val activity: Activity = this
        val photoView = findViewById<PhotoView>(ViewIds.photo_view)
        loadToUrl(activity, photoView, getUrl())
    }

    override fun closeMvp() {
    }

    fun getUrl() = urlLazy

    override fun error(code: Int, msg: String) {
    }


}
