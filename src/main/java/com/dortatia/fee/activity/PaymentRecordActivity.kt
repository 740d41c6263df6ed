/*
 * Lists payment records for the user's area page by page inside a pull-to-refresh layout. Tapping
 * an item opens its detail screen, and tapping a child view asks for the bill to be printed.
 * Requests go through PaymentRecordPresenter. Results come back in getPaymentListResult, which
 * uses pageNumber to choose between replacing and appending, and in printResult, which marks the
 * printed bill. pageNumber is shared state: refresh resets it to 1 and each successful page
 * advances it, so load-more always asks for the page after the last one received.
 */
package com.dortatia.fee.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dortatia.common.base.BaseActivity
import com.dortatia.common_ui.WrapContentLinearLayoutManager
import com.dortatia.common_ui.widget.TopBar
import com.dortatia.fee.adapter.PaymentRecordAdapter
import com.dortatia.fee.bean.PayRecord
import com.dortatia.fee.presenter.PaymentRecordPresenter
import com.dortatia.routermodule.api.FeeApi
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.service.ServiceManager
import com.xiaojinzi.component.support.ParameterSupport
import app.fee.callback.PaymentRecordCallback
import app.module.fee.R
import com.dortatia.service.RoleService

@RouterAnno(
    path = "payment_record", desc = "缴费记录",
    interceptorNames = ["user.login", "area"]
)
class PaymentRecordActivity : BaseActivity(), PaymentRecordCallback {

    /**
     * Next page to request; starts at 1 and changes only on a successful result or a refresh.
     */
    var pageNumber = 1

    /**
     * Mirrors the loaded records: cleared on page 1 and appended on later pages.
     */
    var records = mutableListOf<PayRecord>()

    val presenter by lazy { PaymentRecordPresenter().apply { attachView(this@PaymentRecordActivity) } }

    val recordTitle by lazy { ParameterSupport.getString(intent, "title") }

    /**
     * Null when the role service or role is missing; passed to the presenter as is.
     */
    val areaId by lazy { ServiceManager.get(RoleService::class.java)?.getRole()?.areaId }


    val adapter by lazy { PaymentRecordAdapter() }


    override fun getLayoutId(): Int {
        return R.layout.payment_record
    }

    override fun statusWarpView(): View {
        return findViewById<SmartRefreshLayout>(R.id.dw)
    }

    override fun onLoadRetry() {
        showLoading()
        // Requests the current pageNumber, which after a failed first load is still 1.
        presenter.getPaymentRecords(pageNumber, areaId)

    }

    override fun stopLoad() {
        super.stopLoad()
        // Ends both spinners, so whichever gesture started the request stops animating.
        findViewById<SmartRefreshLayout>(R.id.dw).apply {
            finishRefresh()
            finishLoadMore()
        }
    }

    override fun initView() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.thirdColor)
            keyboardEnable(true)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
            init()
        }
        findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = WrapContentLinearLayoutManager(activity)
            adapter = this@PaymentRecordActivity.adapter
        }

        findViewById<SmartRefreshLayout>(R.id.dw).apply {
            setEnableLoadMore(true)
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resetting to 1 makes the result replace the list instead of appending to it.
                    pageNumber = 1
                    presenter.getPaymentRecords(pageNumber, areaId)
                }

            })
            setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // No reset here: pageNumber already points past the last loaded page, for
                    // example 2 after the first page succeeds.
                    presenter.getPaymentRecords(pageNumber, areaId)
                }

            })
        }
        recordTitle?.let {
            findViewById<TopBar>(R.id.topBar).setTitle(it)
        }
        findViewById<TopBar>(R.id.topBar).setOnTopBarClickListener { _, pos ->
            if (pos == TopBar.Pos.LEFT) {
                finish()
            }
        }

        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Passes the bill id and the total as a string to the detail route; subscribe
                // starts the navigation.
                Router.withApi(FeeApi::class.java).goToPaymentRecordDetail(
                    activity,
                    this@PaymentRecordActivity.adapter.data[position].billId,
                    this@PaymentRecordActivity.adapter.data[position].totalMoney.toString()
                ).subscribe()
            }
        })

        adapter.setOnItemChildClickListener { _, _, position ->
            loading()
            // Shows a loading state and asks the presenter to print this bill; the outcome arrives
            // in printResult.
            presenter.printBill(adapter.data[position].billId)
        }
        //获取数据
        showLoading()
        // The first load uses pageNumber 1, so its result replaces the list.
        presenter.getPaymentRecords(pageNumber, areaId)
    }


    override fun closeMvp() {
        presenter.detachView()
    }

    override fun getPaymentListResult(success: Boolean, data: List<PayRecord>?, msg: String) {
        if (success) {
            showLoadSuccess()
            if (pageNumber == 1) {
                if (data.isNullOrEmpty()) {
                    // An empty first page shows the empty layout and drops any mirrored records.
                    adapter.setEmptyView(R.layout.empty)
                    records.clear()
                } else {
                    records.clear()
                    records.addAll(data)

                }
                adapter.setNewData(data)
            } else {
                if (data.isNullOrEmpty()) {
                    // An empty later page tells the layout there is no more data, which stops
                    // further load-more requests.
                    findViewById<SmartRefreshLayout>(R.id.dw).finishLoadMoreWithNoMoreData()
                } else {
                    records.addAll(data)
                    adapter.addData(data)
                }
            }
            // Advances even after an empty page; for example, page 1 succeeds and sets it to 2,
            // then a load-more of page 2 sets it to 3.
            pageNumber++
        } else {
            // A failed later page keeps the current list and only shows the toast; pageNumber
            // stays unchanged, so the next load-more asks for the same page.
            if (pageNumber == 1) {
                showLoadFailed()
            }
            showToast(msg, 2)
        }
    }

    /**
     * Rebuilds the list with the last field (printFlag) set to 1 for the bill matching buildId; every
     * other bill and field is copied unchanged.
     */
    override fun printResult(success: Boolean, buildId: String) {
        // On failure nothing changes, so the bill keeps its old print flag.
        if (success) {
            val list = mutableListOf<PayRecord>()
            for (item in adapter.data) {
                if (item.billId == buildId) {
                    list.add(
                        PayRecord(
                            buildId, item.customName, item.payTime,
                            item.resourceLocation, item.totalMoney, 1
                        )
                    )
                } else {
                    list.add(
                        PayRecord(
                            item.billId, item.customName, item.payTime,
                            item.resourceLocation, item.totalMoney, item.printFlag
                        )
                    )
                }
            }
            // Replacing the data redraws the rows, so the printed bill shows its new flag.
            adapter.setNewData(list)
        }
    }

    override fun error(code: Int, msg: String) {

    }
}
