/*
 * Shows a single image, given as a "url" extra in the launching intent, in a zoomable PhotoView
 * under a top bar whose left button closes the screen. The url is read lazily from the intent on
 * first use and handed to loadToUrl together with the view.
 */
package com.dortatia.home.activity

import android.view.View

import app.util2.loadToUrl
import com.woke.property.R.color as ColorIds
import app.res.dimens.LayoutIds
import com.woke.property.R.id as ResId

import com.gyf.immersionbar.ImmersionBar

import com.github.chrisbanes.photoview.PhotoView
import com.dortatia.common.base.BaseActivity
import com.dortatia.common_ui.widget.TopBar
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.support.ParameterSupport

@RouterAnno(path = "imageShow", desc = "显示大图")
class ShowImageActivity : BaseActivity() {
    /**
     * Read from the intent the first time initView uses it.
     */
    private val url by lazy {
        ParameterSupport.getString(intent,"url")
    }

    override fun getLayoutId(): Int {
        return LayoutIds.activity_show_image
    }

    override fun statusWarpView(): View {
        TODO("not implemented")
    }

    override fun onLoadRetry() {
    }

    override fun initView() {
        findViewById<TopBar>(ResId.topbar).setTitle("查看图片")
        findViewById<TopBar>(ResId.topbar).setOnTopBarClickListener { obj, pos ->
            if(pos == TopBar.Pos.LEFT){
                finish()
            }
        }
        ImmersionBar.with(this).run {
            statusBarColor(ColorIds.status_bar)
            keyboardEnable(true)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
            init()
        }


        findViewById<PhotoView>(ResId.photo_view).let {
            loadToUrl(activity, it, url)
        }
    }

    override fun closeMvp() {
    }

    override fun error(code: Int, msg: String) {
        TODO("not implemented")
    }
}
