/*
 * Approves or rejects one approval from a screen opened through the "input_reason" route, behind
 * the login and area interceptors. It reads the "type" and "id" extras, uses the type to set the
 * title and hint, and sends both through the presenter when confirm is tapped. The presenter calls
 * back through the view interface: getRemark supplies the typed reason and submitResult ends the
 * request. loading() is always called before submit, and submitResult is what calls stopLoad().
 */
package com.dortatia.approve.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dortatia.approve.R.id as ApproveIds
import com.dortatia.approve.R.layout as ApproveLayouts
import app.resource.ids.ViewIds
import app.approve.view.ApproveSubmitView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.gyf.immersionbar.ImmersionBar
import app.view.click.bind
import com.dortatia.approve.presenter.InputReasonPresenter
import com.dortatia.common.base.BaseActivity
import com.dortatia.common_ui.widget.TopBar
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.support.ParameterSupport

@RouterAnno(path = "input_reason", desc = "审批操作", interceptorNames = ["user.login", "area"])
class InputReasonActivity : BaseActivity(), ApproveSubmitView {

    /**
     * Created and attached to this activity on first use; closeMvp detaches it again.
     */
    val presenter: InputReasonPresenter by lazy { InputReasonPresenter().apply { attachView(this@InputReasonActivity) } }

    // 0 rejects the approval, 1 passes it
    val status by lazy { ParameterSupport.getInt(intent, "type") }

    /**
     * Passed unchanged to the presenter together with the status.
     */
    val id by lazy { ParameterSupport.getString(intent, "id") }

    override fun getLayoutId(): Int = ApproveLayouts.activity_input_reason

    override fun statusWarpView(): View = findViewById<TopBar>(ApproveIds.topbar)

    override fun onLoadRetry() {

    }

    override fun initView() {
        // keyboardEnable lets the bar helper adjust the layout when the soft keyboard opens, so
        // the input stays usable.
        ImmersionBar.with(this).apply {
            statusBarColor(ViewIds.contentId)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
            keyboardEnable(true)
            init()
        }
        // A type other than 0 or 1 leaves the layout's default title and hint in place.
        status?.let {
            if (it == 0) {
                findViewById<TopBar>(ApproveIds.topbar).setTitle("拒绝审批")
                findViewById<EditText>(ApproveIds.et_input).hint = "请输入拒绝理由(非必填)"
            } else if (it == 1) {
                findViewById<TopBar>(ApproveIds.topbar).setTitle("通过审批")
                findViewById<EditText>(ApproveIds.et_input).hint = "请输入通过理由(非必填)"
            }
        }
        // Only the left position closes the screen; other positions are ignored.
        findViewById<TopBar>(ApproveIds.topbar).setOnTopBarClickListener { _, pos ->
            if (pos == TopBar.Pos.LEFT) {
                finish()
            }
        }
        // Rejection first asks for confirmation in a popup, because it ends the flow, while
        // approval submits at once. Any other status does nothing on tap.
        findViewById<TextView>(ApproveIds.tv_confirm).bind {
            when (status) {
                0 -> {
                    XPopup.Builder(activity)
                            .asConfirm("", "拒绝后流程将结束，确认拒绝吗？", object : OnConfirmListener {
                                override fun onConfirm() {
                                    loading()
                                    presenter.submit(status, id)
                                }

                            }).apply { bindLayout(ApproveLayouts.popup_confirm) }.show()

                }
                1 -> {
                    loading()
                    presenter.submit(status, id)
                }
            }
        }
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    /**
     * Called by the presenter while submitting; surrounding whitespace is trimmed before it is
     * sent.
     */
    override fun getRemark(): String {
        return findViewById<EditText>(ApproveIds.et_input).text.toString().trim()
    }

    /**
     * On success, result code 200 lets the caller detect the change. On failure the screen stays
     * open so the user can try again.
     */
    override fun submitResult(isSuc: Boolean, msg: String) {
        stopLoad()
        if (isSuc) {
            setResult(200)
            finish()
        } else {
            showToast(msg, 2)
        }
    }

    override fun error(code: Int, msg: String) {
    }
}
