package com.dortatia.common.base

import android.view.View
import c.c.a.a.a_2

abstract class BaseLoadFragment : BaseFragment() {

    /** 状态视图,包裹 statusWarpView() */
    val stateView by lazy {
        // Built on the first show* call. statusWarpView() is called only once, and the retry
        // action calls onLoadRetry.
        val div = a_2.d()
            .g(statusWarpView())

        div.i {
            onLoadRetry()
        }
        div
    }

    abstract fun statusWarpView(): View
    abstract fun onLoadRetry()

    fun showLoading() {
        stateView.f()
    }

    fun showLoadSuccess() {
        stateView.e()
    }

    fun showLoadFailed() {
        stateView.d()
    }

    fun showLoadEmpty() {
        stateView.c()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseResources()
    }

}
