/*
 * Collects a repair rating made of two star bars and a text remark, and submits it for the order
 * whose id arrives as the "id" router parameter. The submit button passes only that id to
 * RepairCommentPresenter. The presenter reads the values back through getServiceNum, getQualityNum
 * and getText and answers with commentResult. On success the screen closes with result code 200;
 * on failure it stays open and shows a toast.
 */
package com.dortatia.home.activity

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

import com.gyf.immersionbar.ImmersionBar
import app.view.click.bind
import home.view.RepairCommentView

import com.dortatia.common.base.BaseActivity
import com.dortatia.common_ui.widget.TopBar
import com.dortatia.home.R
import com.dortatia.home.presenter.RepairCommentPresenter
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.support.ParameterSupport

import me.zhanghai.android.materialratingbar.MaterialRatingBar

/**
 * 报修评价
 */
@RouterAnno(
    path = "repairComment", desc = "报修评论",
    interceptorNames = ["user.login", "area"]
)
class RepairCommentActivity : BaseActivity(), RepairCommentView {
    /**
     * Attached to this view on first use and detached in closeMvp.
     */
    private val presenter by lazy { RepairCommentPresenter().apply { attachView(this@RepairCommentActivity) } }
    override fun getLayoutId() = R.layout.activity_repair_comment

    override fun statusWarpView(): View = findViewById<LinearLayout>(R.id.v)

    override fun onLoadRetry() {

    }

    override fun initView() {
        with(ImmersionBar.with(this)) {
            statusBarColor(R.color.status_bar)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
            navigationBarEnable(true)
            init()
        }
        val topBar = findViewById<TopBar>(R.id.top_bar)
        topBar.setTitle("报修评价")
        topBar.setOnTopBarClickListener { v, p ->
            if (p == TopBar.Pos.LEFT) {
                finish()
            }
        }

        bind(findViewById<Button>(R.id.btn_submit), {
            // The id is read from the intent at each tap, so repeated taps resubmit for the same
            // order.
            presenter.submitComment(ParameterSupport.getString(intent, "id"))
        })
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun getServiceNum(): Int {
        // The fractional rating is truncated, so 3.5 stars is sent as 3.
        return findViewById<MaterialRatingBar>(R.id.mb1).rating.toInt()
    }

    override fun getQualityNum(): Int {
        return findViewById<MaterialRatingBar>(R.id.mb2).rating.toInt()
    }

    override fun getText(): String {
        // Trimmed, so input made only of whitespace becomes an empty string.
        return findViewById<EditText>(R.id.et_info).text.toString().trim()
    }

    override fun commentResult(success: Boolean, msg: String) {
        if (success) {
            // 200 is a custom code, not RESULT_OK (-1), so the calling screen has to check for 200
            // to see a successful submit.
            setResult(200)
            finish()
        } else {
            showToast(msg, 2)
        }
    }

    override fun error(code: Int, msg: String) {

    }
}
