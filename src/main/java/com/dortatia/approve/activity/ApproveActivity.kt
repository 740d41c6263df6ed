/*
 * Shows one approval, chosen by the "id" extra. initView sets up the bars and the flow list, wires
 * the pass, reject and revoke buttons, and makes the first request. The presenter replies through
 * getDataResult for loads, submitResult and delResult. After a successful action the same id is
 * reloaded, so the screen is redrawn from the server's new state.
 */
package com.dortatia.approve.activity

import android.text.Html
import android.view.View
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.approve.adapter.ApproveFlowAdapter
import app.approve.view.ApproveDetailView
import app.view.click.bind
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener

import com.dortatia.approve.R
import com.dortatia.approve.bean.ApproveBean
import com.dortatia.approve.presenter.ApprovePresenter
import com.dortatia.common.base.BaseActivity
import com.dortatia.common_ui.widget.TopBar
import com.dortatia.routermodule.api.ApproveApi
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.support.ParameterSupport

/**
 * Approval detail: the sender, the content, the flow of approvers; pass / reject (through
 * input_reason) while operationFlag is set, withdraw while isRevoke is set. Any change sets result
 * 200, so the list reloads.
 */
@RouterAnno(
    path = "Approve",
    desc = "审批详情",
    interceptorNames = ["user.login", "area"]
)
class ApproveActivity : BaseActivity(), ApproveDetailView {

    /**
     * The presenter is created and attached on first use, which is initView's loadData call. Later
     * calls reuse the same instance.
     */
    val presenter: ApprovePresenter by lazy { ApprovePresenter().apply { attachView(this@ApproveActivity) } }
    private val adapter: ApproveFlowAdapter by lazy { ApproveFlowAdapter() }

    /**
     * Each extra may be null. loadData and deleteSendRatify receive it unchanged, while
     * goToInputReason passes an empty string instead.
     */
    val id by lazy { ParameterSupport.getString(intent, "id") }
    val title by lazy { ParameterSupport.getString(intent, "title") }
    val time by lazy { ParameterSupport.getString(intent, "time") }

    override fun getLayoutId(): Int = R.layout.activity_approve

    override fun statusWarpView(): View = findViewById<NestedScrollView>(R.id.sv)

    /**
     * A retry from the failed page shows loading again and repeats the same request.
     */
    override fun onLoadRetry() {
        showLoading()
        presenter.loadData(id)
    }

    override fun initView() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.statusBar)
            keyboardEnable(true)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
            init()
        }
        // A missing title extra falls back to the default heading.
        findViewById<TopBar>(R.id.top_bar).setTitle(title ?: "审批详情")
        // Only the left side is handled, so a right-side tap does nothing.
        findViewById<TopBar>(R.id.top_bar).setOnTopBarClickListener { _, pos ->
            if (pos == TopBar.Pos.LEFT) {
                finish()
            }
        }
        findViewById<TextView>(R.id.tv_time).text = "申请时间：" + (time ?: "")
        findViewById<RecyclerView>(R.id.rv_flow).layoutManager = LinearLayoutManager(activity)
        findViewById<RecyclerView>(R.id.rv_flow).adapter = adapter
        findViewById<TextView>(R.id.tv_pass).bind { goToInputReason(1) }
        findViewById<TextView>(R.id.tv_reject).bind { goToInputReason(0) }
        findViewById<TextView>(R.id.tv_revoke).bind {
            XPopup.Builder(activity).asConfirm("", "确认撤销该审批吗？", object : OnConfirmListener {
                override fun onConfirm() {
                    // loading() is matched by stopLoad() in delResult.
                    loading()
                    presenter.deleteSendRatify(id)
                }
            }).show()
        }
        // The first load runs only after the list and buttons are wired, so getDataResult can fill
        // them.
        showLoading()
        presenter.loadData(id)
    }

    /** 1 passes, 0 rejects; the reason screen answers 200 once the server took it. */
    private fun goToInputReason(status: Int) {
        // The reason screen's result arrives in this callback. A null result or any code other
        // than 200 leaves the screen unchanged.
        Router.withApi(ApproveApi::class.java).goToInputReason(activity, status, id.orEmpty())
            .subscribe { result, _ ->
                if (result?.resultCode == 200) {
                    setResult(200)
                    presenter.loadData(id)
                }
            }
    }

    override fun getDataResult(success: Boolean, data: ApproveBean?, msg: String) {
        // A failed call and a success without data are handled the same way: the failed page,
        // where a tap retries through onLoadRetry, plus the message.
        if (!success || data == null) {
            showLoadFailed()
            showToast(msg, 2)
            return
        }
        showLoadSuccess()
        findViewById<TextView>(R.id.tv_name).text = data.sendUserName
        findViewById<TextView>(R.id.tv_dept).text = data.deptName
        // For example, status 3 shows "待审批". A code outside 0 to 4 leaves the text blank.
        findViewById<TextView>(R.id.tv_status).text = when (data.status) {
            0 -> "审批中"
            1 -> "已撤销"
            2 -> "已完成"
            3 -> "待审批"
            4 -> "已拒绝"
            else -> ""
        }
        findViewById<TextView>(R.id.tv_remark).text = data.remark
        // A null contentHtml shows as empty. trim removes the leading and trailing whitespace that
        // fromHtml adds around block tags.
        findViewById<TextView>(R.id.tv_content).text = Html.fromHtml(data.contentHtml ?: "").trim()
        adapter.setList(data.flowInfoList)
        // Both visibilities are recomputed on each load, so the buttons disappear once the server
        // clears operationFlag or isRevoke.
        findViewById<View>(R.id.ll_operate).visibility = if (data.operationFlag) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tv_revoke).visibility = if (data.isRevoke) View.VISIBLE else View.GONE
    }

    /**
     * stopLoad runs first, so the loading state ends whether the call succeeded or failed.
     */
    override fun submitResult(success: Boolean, msg: String) {
        stopLoad()
        if (success) {
            setResult(200)
            presenter.loadData(id)
        }
        showToast(msg, if (success) 0 else 2)
    }

    /**
     * This is the reply to deleteSendRatify from the revoke confirmation; the loading shown there
     * is stopped here.
     */
    override fun delResult(success: Boolean, msg: String) {
        stopLoad()
        if (success) {
            setResult(200)
            presenter.loadData(id)
        }
        showToast(msg, if (success) 0 else 2)
    }

    /**
     * Drops the presenter's reference to this activity.
     */
    override fun closeMvp() {
        presenter.detachView()
    }

    /**
     * Left empty; the result callbacks already carry a success flag and a message.
     */
    override fun error(code: Int, msg: String) {
    }
}
