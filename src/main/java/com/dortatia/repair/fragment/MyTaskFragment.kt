/*
 * Shows a paged, pull-to-refresh list of repair tasks for the list kind named by the "index"
 * argument, and lets the user act on each task according to their role. The fragment asks
 * TaskListPresenter for a page, and results come back through the TaskListView callbacks.
 * getListResult fills the adapter and advances page, while the grab, receipt and dispatch
 * callbacks set page back to 1 and reload. Refresh, load-more, retry and every reload share that
 * one page counter, so it must be 1 before any full reload.
 */
package com.dortatia.repair.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dortatia.common.base.BaseLoadFragment
import com.dortatia.common.tools.Role
import app.util2.LogUtils
import com.dortatia.repair.R
import com.dortatia.repair.adapter.TaskAdapter
import com.dortatia.repair.bean.RepairPersonBean
import com.dortatia.repair.bean.TaskBean
import com.dortatia.repair.dialog.SelectPensonDialog
import com.dortatia.repair.presenter.TaskListPresenter
import com.dortatia.repair.view.TaskListView
import com.dortatia.routermodule.api.RepairApi
import com.dortatia.service.RoleService
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.service.ServiceManager

class MyTaskFragment : BaseLoadFragment(), TaskListView {
    /**
     * The status overlay wraps the same SmartRefreshLayout (dw) that drives refresh and load-more.
     */
    override fun statusWarpView(): View = requireView().findViewById(R.id.dw)

    /**
     * Retry leaves page as it is; a failed load never advances page, so this re-requests the page
     * that failed.
     */
    override fun onLoadRetry() {
        showLoading()
        presenter.loadTasks(page, arguments?.getInt("index"))
    }

    companion object {
        /**
         * putAll copies the caller's entries into a new Bundle, and "index" is later read from it
         * to choose the list kind.
         */
        fun newInstance(bundle: Bundle): MyTaskFragment {
            val args = Bundle()
            args.putAll(bundle)
            val fragment = MyTaskFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Attached on first use; closeMvp detaches it.
     */
    private val presenter: TaskListPresenter by lazy { TaskListPresenter().apply { attachView(this@MyTaskFragment) } }
    /**
     * Lazy, so user is resolved the first time the adapter is touched; a missing role passes a
     * null adminFlag.
     */
    private val adapter: TaskAdapter by lazy { TaskAdapter(user?.adminFlag, arguments?.getInt("index")) }
    private val user: Role? by lazy { ServiceManager.get(RoleService::class.java)?.getRole() }
    private val tasks = mutableListOf<TaskBean>()
    /**
     * One-based number of the next page to request; it moves on only after a successful load.
     */
    private var page = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_task
    }

    override fun initView() {
        showLoading()

        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(hostActivity)

        requireView().findViewById<SmartRefreshLayout>(R.id.dw).setEnableLoadMore(true)
        // Resetting to 1 makes getListResult replace the list instead of appending to it.
        requireView().findViewById<SmartRefreshLayout>(R.id.dw).setOnRefreshListener {
            page = 1
            presenter.loadTasks(page, arguments?.getInt("index"))
        }
        // No increment here, because getListResult already advanced page after the previous
        // success.
        requireView().findViewById<SmartRefreshLayout>(R.id.dw).setOnLoadMoreListener {
            presenter.loadTasks(page, arguments?.getInt("index"))
        }

        presenter.loadTasks(page, arguments?.getInt("index"))

        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.btn_go -> {
                    // adminFlag "1" dispatches the order to repairers, "0" grabs or receipts it
                    if (user?.adminFlag == "1") {
                        XPopup.Builder(hostActivity).asCustom(
                                SelectPensonDialog(hostActivity, adapter.data[position].repId, object : SelectPensonDialog.PersonSelectListener {
                                    // Collects the chosen repairers' userIds; an empty selection
                                    // only shows a toast and nothing is dispatched.
                                    override fun onSelect(list: List<RepairPersonBean.Repairlist>) {
                                        val ids = mutableListOf<String>()
                                        for (i in list) {
                                            ids.add(i.userId)
                                        }
                                        if (ids.isEmpty()) {
                                            showToast("请选择维修工",1)
                                            return
                                        }
                                        // The last dispatch argument is 0 for index 0 and 1 for
                                        // every other case, including missing arguments.
                                        if (arguments != null && arguments!!.getInt("index") == 0) {
                                            presenter.dispatchOrder(ids,adapter.data[position].repId,0)
                                        } else {
                                            presenter.dispatchOrder(ids,adapter.data[position].repId,1)
                                        }
                                    }

                                })).show()
                    } else if (user?.adminFlag ?: "" == "0") {
                        // Index 0 grabs and index 1 receipts; any other index does nothing.
                        if (arguments != null && arguments!!.getInt("index") == 0) {
                            presenter.grabOrder(adapter.data[position].repId)
                        } else if (arguments != null && arguments!!.getInt("index") == 1) {
                            presenter.receiptOrder(adapter.data[position].repId)
                        }
                    }
                }
            }
        }
        // When the detail screen returns resultCode 200, the list reloads from page 1.
        adapter.setOnItemClickListener { _, view, position ->
            Router.withApi(RepairApi::class.java)
                    .goToRepairDetail(hostActivity, adapter.data[position].repId)?.subscribe { t1, _ ->
                        if (t1 != null) {
                            if (t1.resultCode == 200) {
                                showLoading()
                                page = 1
                                presenter.loadTasks(page, arguments?.getInt("index"))
                            }
                        }
                    }
        }
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    /**
     * Both spinners are finished, because this cannot tell whether a refresh or a load-more
     * started the request.
     */
    override fun stopLoad() {
        super.stopLoad()
        requireView().findViewById<SmartRefreshLayout>(R.id.dw).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.dw).finishLoadMore()

    }

    /**
     * Example: page 1 returns 10 items, the list is replaced and page becomes 2. A load-more then
     * returns none, so "no more data" is shown, yet page still moves on to 3.
     */
    override fun getListResult(isSuccess: Boolean, result: MutableList<TaskBean>?, message: String) {
        if (isSuccess) {
            showLoadSuccess()
            if (page == 1) {
                if (result == null || result.isEmpty()) {
                    adapter.setEmptyView(R.layout.comm_empty)
                    tasks.clear()
                } else {
                    tasks.clear()
                    tasks.addAll(result)
                }
                adapter.setNewData(result)
            } else {
                if (result == null || result.isEmpty()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.dw).finishLoadMoreWithNoMoreData()
                } else {
                    tasks.addAll(result)
                    adapter.addData(result)
                }
            }
            page += 1
        } else {
            // Failure leaves page unchanged. Only a failed first page shows the failed state; on
            // later pages the loaded items stay and only a toast appears.
            LogUtils.log(page)
            if (page == 1) {
                showLoadFailed()
            }
            showToast(message, 2)
        }
    }

    /**
     * On success, reloads from page 1 so the list shows the grabbed order's new state.
     */
    override fun grabOrderResult(isSuccess: Boolean, message: String) {
        if (isSuccess) {
            showToast(message, 0)
            showLoading()
            page = 1
            presenter.loadTasks(page, arguments?.getInt("index"))
        } else {
            showToast(message, 2)
        }
    }

    /**
     * Same reload-from-page-1 flow as grabOrderResult.
     */
    override fun receiptOrderResult(isSuccess: Boolean, message: String) {
        if (isSuccess) {
            showToast(message, 0)
            showLoading()
            page = 1
            presenter.loadTasks(page, arguments?.getInt("index"))
        } else {
            showToast(message, 2)
        }
    }

    /**
     * Same reload-from-page-1 flow as grabOrderResult.
     */
    override fun ispatchdOrderResult(isSuccess: Boolean, message: String) {
        if (isSuccess) {
            showToast(message, 0)
            showLoading()
            page = 1
            presenter.loadTasks(page, arguments?.getInt("index"))
        } else {
            showToast(message, 2)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
