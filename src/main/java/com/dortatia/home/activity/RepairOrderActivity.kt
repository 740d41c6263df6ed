package com.dortatia.home.activity

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util2.LogUtils
import app.res.dimens.ColorIds
import app.res.dimens.LayoutIds
import app.res.dimens.ResId
import home.view.RepairListView
import app.main.service.RoleService

import c.j.a.g_2
import c.p.c.e_2
import c.p.c.i.c_2
import c.q.a.a.e.j_2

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
    private val presenter:RepairOrderPresenter by lazy {
        RepairOrderPresenter().apply {
            attachView(this@RepairOrderActivity)
        }
    }

    private val adapter by lazy{
        RePairOrderAdapter()
    }

    private val areaId by lazy {
        val service = ServiceManager.get(RoleService::class.java)
        if(null != service){
            val role = service.getRole()
            if(null != role)
                return@lazy role.areaId
        }
        return@lazy null
    }

    private var page = 1

    private val repairOrders = arrayListOf<RepairOrder>()

    override fun getLayoutId(): Int {
        return LayoutIds.activity_repair_order
    }

    override fun statusWarpView(): View {
        return findViewById(ResId.sw)
    }

    override fun onLoadRetry() {
        showLoading()
        presenter.loadRepairOrders(page,areaId)
    }

    override fun stopLoad() {
        super.stopLoad()
        findViewById<SmartRefreshLayout>(ResId.sw).q()
        findViewById<SmartRefreshLayout>(ResId.sw).l()
    }

    override fun initView() {
        g_2.h0(this).run {
            b(ColorIds.status_bar)
            L(true)
            c0(true)
            j(true)
            D()
        }

        findViewById<RecyclerView>(ResId.rv).run {
            layoutManager = WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false)
            adapter = this@RepairOrderActivity.adapter
        }

        findViewById<SmartRefreshLayout>(ResId.sw).B(true)
        findViewById<SmartRefreshLayout>(ResId.sw).F(object : c.q.a.a.i.d_2 {
            override fun b(refreshLayout: j_2) {
                page = 1
                presenter.loadRepairOrders(page,areaId)
            }
        })
        findViewById<SmartRefreshLayout>(ResId.sw).E(object : c.q.a.a.i.b_2 {
            override fun f(refreshLayout: j_2) {
                presenter.loadRepairOrders(page,areaId)
            }
        })
        showLoading()
        presenter.loadRepairOrders(page,areaId)
        adapter.j0(object : c.f.a.a.a.d.d_2 {
            override fun a(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                Router.withApi(HomeApi::class.java)
                        .goToRepairDetail(activity,adapter.z()[position].repId)
                        ?.k(object :d.a.c0.b_2<ActivityResult,Throwable>{
                            override fun a(result: ActivityResult?, error: Throwable?) {
                                if(null != result && result.resultCode == 200){
                                    page = 1
                                    presenter.loadRepairOrders(page,areaId)
                                }
                            }

                        })
            }

        })

        adapter.g0(object : c.f.a.a.a.d.b_2 {
            override fun a(baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                when(view.id){
                    ResId.tv_action -> {
                        LogUtils.default.error((view as TextView).text.toString().trim())
                        if((view as TextView).text.toString().trim().contentEquals("撤销")){

                            e_2.a_2(activity)
                                    .e("","确定要撤销吗？", object : c_2 {
                                        override fun a() {
                                            val repId = adapter.z()[position].repId
                                            val areaId = ServiceManager.get(RoleService::class.java)?.getRole()?.areaId
                                            presenter.deleteRepairOrder(repId,areaId)
                                        }
                                    }).apply {
                                        g("是的")
                                        f("取消")
                                        d(LayoutIds.dialog_confirm)
                                        show()
                                    }
                        }else if((view as TextView).text.toString().trim().contentEquals("去评价")){
                            Router.withApi(HomeApi::class.java)
                                    .goToCommentRepair(activity,adapter.z()[position].repId)
                                    ?.k(object : d.a.c0.b_2<ActivityResult, Throwable>{
                                        override fun a(t1: ActivityResult?, t2: Throwable?) {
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

    override fun getListResult(success: Boolean, list: MutableList<RepairOrder>?, message: String) {
        if(success){
            showLoadSuccess()
            if(page == 1){
                if(null == list || list!!.isEmpty()){
                    adapter.Z(LayoutIds.layout_empty)
                    repairOrders.clear()
                }else{
                    repairOrders.clear()
                    repairOrders.addAll(list)
                }
                adapter.d0(list)
            }else{
                if(null == list || list!!.isEmpty()){
                    findViewById<SmartRefreshLayout>(ResId.sw).p()
                }else{
                    repairOrders.addAll(list)
                    adapter.n(list)
                }
            }
            page++
        }else{
            LogUtils.default.error(page)
            if(page == 1)
                showLoadFailed()
            showToast(message, 2)
        }

    }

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
