/*
 * Shows the details of one payment record. It reads "id" and "num" from the launching intent, asks
 * the presenter to load the record by id, and fills the header text views and the charge-item list
 * when getDataResult reports back. initView puts the screen in its loading state before the
 * request, getDataResult moves it to success or failure, and onLoadRetry repeats the same load.
 * The presenter is attached to this activity on first use and detached in closeMvp.
 */
package com.dortatia.fee.activity

import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.colors.ColorRes
import com.dortatia.fee.R.layout as LayoutRes
import com.dortatia.fee.R.id as ViewIds
import fee.adapter.PayDetailsAdapter
import app.fee.callback.PayDetailsCallback
import com.gyf.immersionbar.ImmersionBar
import com.dortatia.common.base.BaseActivity
import com.dortatia.common_ui.WrapContentLinearLayoutManager
import com.dortatia.common_ui.widget.TopBar
import com.dortatia.fee.bean.PayDetails
import com.dortatia.fee.presenter.RecordDetailPresenter
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.support.ParameterSupport

@RouterAnno(path = "paymentRecordDetail", desc = "缴费记录详情", interceptorNames = ["user.login"])
class RecordDetailActivity:BaseActivity(), PayDetailsCallback{

    /**
     * Creating the presenter lazily also attaches this activity as its view, so whichever of
     * initView or onLoadRetry touches it first wires the callback that delivers getDataResult.
     */
    private val presenter:RecordDetailPresenter by lazy{
        RecordDetailPresenter().apply { attachView(this@RecordDetailActivity) }
    }

    /**
     * The record id from the intent extra "id" is passed unchanged to every loadPayDetails call.
     */
    private val buildId by lazy {
        ParameterSupport.getString(intent,"id")
    }

    /**
     * Read from the extra "num" and used only for the total text. The loaded details never change
     * it.
     */
    val num by lazy {
        ParameterSupport.getString(intent,"num")
    }

    private val adapter:PayDetailsAdapter by lazy {
        PayDetailsAdapter()
    }

    override fun getLayoutId(): Int {
        return LayoutRes.activity_record_detail
    }

    /**
     * The base class wraps this ScrollView for its loading, success and failed states.
     */
    override fun statusWarpView(): View {
        return findViewById<ScrollView>(ViewIds.ll)
    }

    override fun onLoadRetry() {
        showLoading()
        presenter.loadPayDetails(buildId)
    }

    override fun initView() {
        ImmersionBar.with(this).apply {
            statusBarColor(ColorRes.thirdColor)
            keyboardEnable(true)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
            init()
        }
        showLoading()
        // The layout manager is set inside apply, and the adapter is then assigned on the
        // RecyclerView that apply returns.
        findViewById<RecyclerView>(ViewIds.rv).apply {
            layoutManager = WrapContentLinearLayoutManager(activity)
        }.adapter = adapter

        presenter.loadPayDetails(buildId)

        // The total appears straight away from the intent value, before the details arrive.
        findViewById<TextView>(ViewIds.tv_total).text = "合计: $num"

        findViewById<TopBar>(ViewIds.top_bar).setTitle("账单详情")
        // Only the left button reacts and closes the screen. Every other position falls through to
        // the empty branch.
        findViewById<TopBar>(ViewIds.top_bar).setOnTopBarClickListener { obj, pos ->
            when(pos){
                TopBar.Pos.LEFT -> finish()
                else -> {}
            }

        }

    }

    override fun closeMvp() {
        presenter.detachView()
    }

    /**
     * On success with null data, the loading state ends but the fields keep their layout text. On
     * failure, the message is toasted and the failed state is shown, from which onLoadRetry
     * reloads.
     */
    override fun getDataResult(success: Boolean, data: PayDetails?, msg: String) {
        if (success){
            showLoadSuccess()
            data?.let {
                findViewById<TextView>(ViewIds.tv_name).text = it.customName
                findViewById<TextView>(ViewIds.tv_address).text = it.resourceLocation
                findViewById<TextView>(ViewIds.tv_time).text = it.payTime
                findViewById<TextView>(ViewIds.tv_ticket_number).text = it.otherInvoiceNum
                // setNewData replaces the whole list with this record's charge items.
                adapter.setNewData(it.chargeItems)
            }
        }else{
            showToast(msg,2)
            showLoadFailed()
        }
    }

    override fun error(code: Int, msg: String) {
    }

}
