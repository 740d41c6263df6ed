/*
 * Gives fragments a common lifecycle shape. onCreateView inflates getLayoutId(), then
 * onViewCreated calls initView followed by initData. For fragments shown and hidden in place,
 * onHiddenChanged calls lazyLoad the first time the fragment is shown, then onVisible or
 * onInvisible on every change. firstLoad is the only state linking these calls. The MvpView
 * loading calls use a modal popup attached to the host activity, and onDestroyView calls closeMvp
 * and then releaseResources.
 */
package com.dortatia.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.mvp.presenter.LayoutItemView
import app.mvp.presenter.MvpView
import app.util2.LogUtils
import app.util2.showActivityToast
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

abstract class BaseFragment : Fragment(), MvpView {

    /**
     * Resolved on first access and cached; reading it before the fragment is attached fails on the
     * non-null assertion.
     */
    val hostActivity: FragmentActivity by lazy { activity!! }

    var firstLoad: Boolean = true

    val loadingView: BasePopupView by lazy {
        val bld = XPopup.Builder(hostActivity)
        bld.dismissOnTouchOutside(false)
        val topView = LayoutItemView(hostActivity)
        bld.asCustom(topView)
        topView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    abstract fun initView()

    open fun releaseResources() {}

    abstract fun getLayoutId(): Int

    override fun onDestroyView() {
        super.onDestroyView()
        closeMvp()
        releaseResources()
    }

    open fun initData(){ }

    //首次显示时调用
    open fun lazyLoad() {
        // lazyLoad runs again on every show unless firstLoad is cleared here, so overrides must
        // call super.
        firstLoad = false
        LogUtils.log("懒加载-->${this.javaClass.simpleName}")
    }

    open fun onVisible() {
    }

    open fun onInvisible() {
    }

    //显示时首次触发懒加载并回调onVisible,隐藏时回调onInvisible
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // onHiddenChanged fires only when the hidden state changes, so lazyLoad runs on the
            // first change from hidden to visible.
            if (firstLoad) {
                lazyLoad()
            }
            onVisible()
        } else {
            onInvisible()
        }
    }

    abstract fun closeMvp()

    override fun loading() {
        // Overlapping load requests would otherwise call show on a popup that is already on
        // screen.
        if (!loadingView.isShow()) {
            loadingView.show()
        }
    }

    override fun stopLoad() {
        loadingView.dismiss()
    }

    override fun showToast(msg:String, type: Int) {
        // When the fragment is detached there is no activity, and the toast is skipped.
        activity?.let {
            showActivityToast(it, msg, type)
        }
    }
}
