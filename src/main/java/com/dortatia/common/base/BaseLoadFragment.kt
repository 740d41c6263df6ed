/*
 * Adds to BaseFragment the same Gloading status view as BaseActivity, wrapping statusWarpView()
 * and sending retries to onLoadRetry.
 */
package com.dortatia.common.base

import android.view.View
import com.billy.android.loading.Gloading

abstract class BaseLoadFragment : BaseFragment() {

    /** 状态视图,包裹 statusWarpView() */
    val stateView by lazy {
        // The wrap happens on the first show call, so statusWarpView() must be able to return its
        // view by then.
        val div = Gloading.getDefault()
            .wrap(statusWarpView())

        div.withRetry {
            onLoadRetry()
        }
        div
    }

    abstract fun statusWarpView(): View
    abstract fun onLoadRetry()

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

    override fun onDestroyView() {
        super.onDestroyView()
        releaseResources()
    }

}
