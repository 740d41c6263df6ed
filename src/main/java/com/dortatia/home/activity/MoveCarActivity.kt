/*
 * Searches move-car records by typed text and lists the matching owners so one can be phoned. Each
 * text change of at least three trimmed characters resets pageNum to 1 and asks MoveCarPresenter
 * for that page within the stored area. The presenter answers through getListResult, which
 * replaces or appends adapter data and then advances pageNum. The shared text and pageNum fields
 * let onLoadRetry repeat the last request. The presenter is attached to this view on first use and
 * detached in closeMvp.
 */
package com.dortatia.home.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import app.ext.text.TextWatcherBinder
import app.util2.LogUtils
import app.util2.SpHelper
import home.view.MoveCarView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dortatia.common.base.BaseActivity
import com.dortatia.common_ui.widget.TopBar
import com.dortatia.home.R
import com.dortatia.home.adapter.MoveCarAdapter
import com.dortatia.home.bean.MoveCarBean
import com.dortatia.home.presenter.MoveCarPresenter
import com.xiaojinzi.component.anno.RouterAnno

@RouterAnno(
    path = "movecar", desc = "一键挪车",
    interceptorNames = ["user.login", "area"]
)
class MoveCarActivity : BaseActivity(), MoveCarView {
    private val presenter by lazy { MoveCarPresenter().apply { attachView(this@MoveCarActivity) } }
    private val adapter by lazy { MoveCarAdapter() }
    /**
     * Read once from the saved role and passed through as-is, so it is null when no role is
     * stored.
     */
    private val areaId by lazy { SpHelper.getRole()?.areaId }
    /**
     * Last trimmed input, kept for retries even when it is too short to search.
     */
    private var text = ""
    /**
     * Page for the next request; a value of 1 means the result replaces the list instead of
     * extending it.
     */
    private var pageNum = 1
    override fun getLayoutId() = R.layout.activity_move_car

    override fun initView() {
        with(ImmersionBar.with(this)) {
            statusBarColor(R.color.status_bar)
            statusBarDarkFont(false)
            fitsSystemWindows(true)
            navigationBarEnable(true)
            init()
        }

        val topBar = findViewById<TopBar>(R.id.top_bar)
        topBar.setTitle("一键挪车")
        topBar.setOnTopBarClickListener { v, p ->
            if (p == TopBar.Pos.LEFT) {
                finish()
            }
        }

        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(activity)

        val etInput = findViewById<EditText>(R.id.et_input)
        val binder = TextWatcherBinder()
        binder.onTextChanged { s, _, _, _ ->
            val key = s.toString().trim()
            text = key
            // searching starts only after at least 3 characters
            if (key.length < 3) {
                // Clearing drops stale results, e.g. deleting "abc" down to "ab" empties the list
                // without sending a request.
                adapter.setNewData(null)
                return@onTextChanged
            }
            pageNum = 1
            presenter.searchMoveCar(pageNum, key, areaId)
        }
        etInput.addTextChangedListener(binder)

        // A click on any child view of a row dials that row's owner; position indexes the
        // adapter's current data.
        adapter.setOnItemChildClickListener { _, _, position ->
            callPhone(adapter.data[position].ownerTel)
        }
    }

    override fun statusWarpView(): View = findViewById<SmartRefreshLayout>(R.id.sl)

    override fun onLoadRetry() {
        // Repeats the request for the current page and the last typed text, even if that text is
        // now under three characters.
        presenter.searchMoveCar(pageNum, text, areaId)
    }

    fun callPhone(phone: String?) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phone}"))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    /**
     * On page 1 the list replaces the data, and the empty layout is set when nothing came back. On
     * later pages an empty list marks no more data on the refresh layout, and any other list is
     * appended. pageNum rises after every success, so it reads 2 once page 1 has loaded. On
     * failure only page 1 switches to the failed state, and the toast with msg shows either way.
     */
    override fun getListResult(success: Boolean, list: List<MoveCarBean>?, msg: String) {
        if (success) {
            showLoadSuccess()
            if (pageNum == 1) {
                if (list.isNullOrEmpty()) {
                    adapter.setEmptyView(R.layout.layout_empty)
                }
                adapter.setNewData(list)
            } else {
                if (list.isNullOrEmpty()) {
                    findViewById<SmartRefreshLayout>(R.id.sl).finishLoadMoreWithNoMoreData()
                } else {
                    adapter.addData(list)
                }
            }
            pageNum++
        } else {
            LogUtils.log(pageNum)
            if (pageNum == 1) showLoadFailed()
            showToast(msg, 2)
        }
    }

    override fun error(code: Int, msg: String) {

    }
}
