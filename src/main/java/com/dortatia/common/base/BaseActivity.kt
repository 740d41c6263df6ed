/*
 * Supplies the shared setup and view-state handling that concrete screens extend. onCreate runs
 * setTaskRoot, locks portrait, inflates getLayoutId(), darkens the status-bar font through
 * ImmersionBar and only then calls initView. Two loading indicators exist side by side.
 * loadingView is a modal popup driven by the MvpView loading/stopLoad calls. stateView wraps the
 * view from statusWarpView() to switch between loading, success, failed and empty states. Both are
 * built on first use, and onDestroy ends with closeMvp.
 */
package com.dortatia.common.base

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import app.mvp.presenter.LayoutItemView
import app.mvp.presenter.MvpView
import app.core.common.util.hideKeyboardOnTouch
import app.util2.showActivityToast
import com.billy.android.loading.Gloading
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

abstract class BaseActivity : AppCompatActivity(), MvpView {

    val activity: Activity by lazy { this }

    /**
     * Built once on the first loading() call, and a touch outside does not dismiss it. The lambda
     * returns the LayoutItemView itself, which asCustom registered as the popup content.
     */
    val loadingView: BasePopupView by lazy {
        val bld = XPopup.Builder(this)
        bld.dismissOnTouchOutside(false)
        val topView = LayoutItemView(activity)
        bld.asCustom(topView)
        topView
    }

    /** 状态视图,包裹 statusWarpView() */
    val stateView by lazy {
        val div = Gloading.getDefault()
            .wrap(statusWarpView())

        // Retry taps in the failed or empty state are forwarded to onLoadRetry, so each subclass
        // decides what reloading means.
        div.withRetry {
            onLoadRetry()
        }
        div
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only the first touch of a gesture is checked, so the keyboard helper runs once per tap
        // and not on every move event. The event is still passed on to the views either way.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            //点击任意区域隐藏软键盘(失去焦点)
            val v = currentFocus
            hideKeyboardOnTouch(ev, v, this)
        }
        return super.dispatchTouchEvent(ev)
    }

    open fun setTaskRoot() {}

    abstract fun initView()

    abstract fun getLayoutId(): Int

    abstract fun statusWarpView(): View
    abstract fun onLoadRetry()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTaskRoot()
        requestedOrientation = (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        // The layout must be set before initView, because initView works with the inflated views.
        setContentView(getLayoutId())
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f)
        initView()
    }

    override fun loading() {
        loadingView.show()
    }

    fun showLoading() {
        stateView.showLoading()
    }

    fun showLoadSuccess() {
        stateView.showLoadSuccess()
    }

    fun showLoadFailed() {
        stateView.showLoadFailed()
    }

    fun showLoadEmpty() {
        stateView.showEmpty()
    }

    override fun stopLoad() {
        loadingView.dismiss()
    }

    override fun showToast(msg:String, type: Int) {
        showActivityToast(this, msg, type)
    }

    abstract fun error(code: Int, message: String)

    abstract fun closeMvp()

    override fun onDestroy() {
        super.onDestroy()
        closeMvp()
    }

    //隐藏软键盘
    fun hideSoftKeyboard() {
        // 隐藏软键盘
        val view = currentFocus
        // With nothing focused there is no window token to hide from, so the call is skipped.
        view?.let {
            val inputmanger = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputmanger.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    //禁止系统字体大小对app的影响
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = res.configuration
        //非默认值
        if (config.fontScale != 1f) {
            config.fontScale = 1f
            res.updateConfiguration(config, res.displayMetrics)
        }
        return res
    }

}
