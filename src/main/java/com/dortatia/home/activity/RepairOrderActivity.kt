/*
 * Shows a paged, pull-to-refresh list of repair orders for the current role's area, and lets the
 * user open, review or revoke each one. The activity asks RepairOrderPresenter for a page, and the
 * presenter answers through the RepairListView callbacks getListResult and deleteResult. Those
 * callbacks advance the shared page counter and fill the adapter. Refresh, a returned result code
 * of 200 from the detail or review screens, and a successful delete all reset page to 1 and
 * reload. The SmartRefreshLayout with id sw is both the status wrapper and the refresh control, so
 * stopLoad ends both of its animations.
 */
package com.dortatia.home.activity

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util2.LogUtils
import com.woke.property.R.color as ColorIds
import app.res.dimens.LayoutIds
import com.woke.property.R.id as ResId
import home.view.RepairListView
import com.dortatia.service.RoleService

import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import io.reactivex.functions.BiConsumer

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dortatia.common.base.BaseActivity
import com.dortatia.common_ui.WrapContentLinearLayoutManager
import com.dortatia.common_ui.widget.TopBar
import com.dortatia.home.adapter.RePairOrderAdapter
import com.dortatia.home.bean.RepairOrder
import com.dortatia.home.presenter.RepairOrderPresenter
import com.dortatia.routermodule.api.HomeApi
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.bean.ActivityResult
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.service.ServiceManager

@RouterAnno(path = "repairList", desc = "报修列表",interceptorNames = ["user.login", "area"])
class RepairOrderActivity : BaseActivity(),RepairListView{
    /**
     * Created on first use, and at that moment it attaches this activity as its view; closeMvp
     * detaches it, so presenter callbacks only reach a live screen.
     */
    private val presenter:RepairOrderPresenter by lazy {
        RepairOrderPresenter().apply {
            attachView(this@RepairOrderActivity)
        }
    }

    private val adapter by lazy{
        RePairOrderAdapter()
    }

    /**
     * Read once, on first access; it stays null when RoleService is not registered or has no role,
     * and that null is passed straight to the presenter.
     */
    private val areaId by lazy {
        val service = ServiceManager.get(RoleService::class.java)
        if(null != service){
            val role = service.getRole()
            if(null != role)
                return@lazy role.areaId
        }
        return@lazy null
    }

    /**
     * Number of the next page to request, not the last page loaded: getListResult increments it
     * after every successful response, so after the first load it is 2 and load-more asks for page
     * 2.
     */
    private var page = 1

    /**
     * Mirrors the rows shown by the adapter; it is cleared whenever page 1 arrives and appended to
     * on later pages.
     */
    private val repairOrders = arrayListOf<RepairOrder>()

    override fun getLayoutId(): Int {
        return LayoutIds.activity_repair_order
    }

    override fun statusWarpView(): View {
        return findViewById(ResId.sw)
    }

    /**
     * Retries the same page that failed, since a failed response leaves page unchanged.
     */
    override fun onLoadRetry() {
        showLoading()
        presenter.loadRepairOrders(page,areaId)
    }

    /**
     * Both finish calls are needed because the same layout may be in either a refresh or a
     * load-more state when a response arrives.
     */
    override fun stopLoad() {
        super.stopLoad()
        findViewById<SmartRefreshLayout>(ResId.sw).finishRefresh()
        findViewById<SmartRefreshLayout>(ResId.sw).finishLoadMore()
    }

    override fun initView() {
        ImmersionBar.with(this).run {
            statusBarColor(ColorIds.status_bar)
            keyboardEnable(true)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
            init()
        }

        findViewById<RecyclerView>(ResId.rv).run {
            layoutManager = WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false)
            adapter = this@RepairOrderActivity.adapter
        }

        findViewById<SmartRefreshLayout>(ResId.sw).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(ResId.sw).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes getListResult replace the list rather than append to it.
                page = 1
                presenter.loadRepairOrders(page,areaId)
            }
        })
        findViewById<SmartRefreshLayout>(ResId.sw).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // No increment here; page already points at the next unloaded page.
                presenter.loadRepairOrders(page,areaId)
            }
        })
        showLoading()
        presenter.loadRepairOrders(page,areaId)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The router returns an observable of the detail screen's result, and a result
                // code of 200 triggers a full reload from page 1 so any status change shows up;
                // errors arrive as the second argument and are ignored.
                Router.withApi(HomeApi::class.java)
                        .goToRepairDetail(activity,adapter.data[position].repId)
                        ?.subscribe(object : BiConsumer<ActivityResult,Throwable>{
                            override fun accept(result: ActivityResult?, error: Throwable?) {
                                if(null != result && result.resultCode == 200){
                                    page = 1
                                    presenter.loadRepairOrders(page,areaId)
                                }
                            }

                        })
            }

        })

        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when(view.id){
                    // The same child view serves two actions, chosen by its current label text, so
                    // changing the label strings in the adapter or layout changes which branch
                    // runs.
                    ResId.tv_evaluate -> {
                        LogUtils.error((view as TextView).text.toString().trim())
                        if((view as TextView).text.toString().trim().contentEquals("撤销")){

                            XPopup.Builder(activity)
                                    .asConfirm("","确定要撤销吗？", object : OnConfirmListener {
                                        override fun onConfirm() {
                                            val repId = adapter.data[position].repId
                                            // Looks the area up again through the role service
                                            // instead of using the cached areaId property, so it
                                            // may be null independently of it.
                                            val areaId = ServiceManager.get(RoleService::class.java)?.getRole()?.areaId
                                            presenter.deleteRepairOrder(repId,areaId)
                                        }
                                    }).apply {
                                        setConfirmText("是的")
                                        setCancelText("取消")
                                        bindLayout(LayoutIds.dialog_confirm)
                                        show()
                                    }
                        }else if((view as TextView).text.toString().trim().contentEquals("去评价")){
                            // Opens the review screen and, as with the detail screen, reloads from
                            // page 1 only when it returns code 200.
                            Router.withApi(HomeApi::class.java)
                                    .goToCommentRepair(activity,adapter.data[position].repId)
                                    ?.subscribe(object : BiConsumer<ActivityResult, Throwable>{
                                        override fun accept(t1: ActivityResult?, t2: Throwable?) {
                                            if(null != t1 && t1!!.resultCode == 200){
                                                page = 1
                                                presenter.loadRepairOrders(page,areaId)
                                            }
                                        }

                                    })
                        }
                    }
                }
            }

        })

        findViewById<TopBar>(ResId.topbar).setTitle("报修记录")

        findViewById<TopBar>(ResId.topbar).setOnTopBarClickListener { obj, pos ->
            if(pos == TopBar.Pos.LEFT){
                finish()
            }
        }
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    /**
     * On success, page 1 replaces the data (showing the empty layout if nothing came back) and
     * later pages are appended; an empty later page marks the end of loading but still increments
     * page, so page 3 empty leaves page at 4.
     */
    override fun getListResult(success: Boolean, list: List<RepairOrder>?, message: String) {
        if(success){
            showLoadSuccess()
            if(page == 1){
                if(null == list || list!!.isEmpty()){
                    adapter.setEmptyView(LayoutIds.layout_empty)
                    repairOrders.clear()
                }else{
                    repairOrders.clear()
                    repairOrders.addAll(list)
                }
                adapter.setNewData(list)
            }else{
                if(null == list || list!!.isEmpty()){
                    findViewById<SmartRefreshLayout>(ResId.sw).finishLoadMoreWithNoMoreData()
                }else{
                    repairOrders.addAll(list)
                    adapter.addData(list)
                }
            }
            page++
        }else{
            // On failure page is not incremented; only a failed first page switches the screen to
            // the load-failed state, while later pages just show the toast.
            LogUtils.error(page)
            if(page == 1)
                showLoadFailed()
            showToast(message, 2)
        }

    }

    /**
     * After a successful revoke, the list reloads from page 1 so the removed order disappears.
     */
    override fun deleteResult(success: Boolean, message: String) {
        if(success){
            showToast("撤回成功", 0)
            page = 1
            presenter.loadRepairOrders(page,areaId)
        }else{
            showToast(message,2)
        }
    }

    override fun error(code: Int, msg: String) {
    }

}
