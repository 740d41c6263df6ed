/*
 * Drives the repair task list screen, with one request per user action, each sent through
 * RepairCaller.api and the shared BaseResponseRx transformer. Every subscription is registered
 * with addDisposable, and both callbacks call stopLoad before reporting to the matching
 * TaskListView method. Success passes a fixed Chinese message or the list, and failure passes
 * ErrorHandler's message. Grabbing and accepting an order use the same endpoint and differ only in
 * the flag passed to it.
 */
package com.dortatia.repair.presenter

import app.mvp.presenter.BasePresenter
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.common.net.ErrorHandler
import com.dortatia.repair.api.RepairCaller
import com.dortatia.repair.view.TaskListView
import com.dortatia.service.LoginService
import com.dortatia.service.RoleService
import com.xiaojinzi.component.impl.service.ServiceManager

class TaskListPresenter:BasePresenter<TaskListView>() {
    /**
     * 加载任务列表
     */
    fun loadTasks(curPage:Int,flag:Int?){
        checkViewAttached()
        // The current role comes from the component service registry. If either the service or its
        // role is missing, areaId and roleId are sent as null rather than failing here.
        val mRole = ServiceManager.get(RoleService::class.java)?.role
        val observable = RepairCaller.api
            .receipt(mRole?.areaId,flag,mRole?.roleId,curPage)
            .compose(BaseResponseRx.validateToMain())
        addDisposable(observable
            .subscribe({
                view?.stopLoad()
                view?.getListResult(true,it,"")
            },{
                view?.stopLoad()
                view?.getListResult(false,null,ErrorHandler.handle(it).errorMsg)
            })
        )
    }

    /**
     * 抢单
     */
    fun grabOrder(repairId:String){
        checkViewAttached()
        view?.loading()
        // A flag of 0 marks this call as a grab. receiptOrder sends 1 to the same grapSheet call.
        val observable = RepairCaller.api
            .grapSheet(repairId,0)
            .compose(BaseResponseRx.validateToMain())
        addDisposable(observable
            .subscribe({
                view?.stopLoad()
                view?.grabOrderResult(true,"抢单成功")
            },{
                view?.stopLoad()
                view?.grabOrderResult(false,ErrorHandler.handle(it).errorMsg)
            })
        )
    }

    /**
     * 接单
     */
    fun receiptOrder(repairId:String){
        checkViewAttached()
        view?.loading()
        val observable = RepairCaller.api
            .grapSheet(repairId,1)
            .compose(BaseResponseRx.validateToMain())
        addDisposable(observable
            .subscribe({
                view?.stopLoad()
                view?.receiptOrderResult(true,"接单成功")
            },{
                view?.stopLoad()
                view?.receiptOrderResult(false,ErrorHandler.handle(it).errorMsg)
            })
        )
    }


    /**
     * 派单
     */
    fun dispatchOrder(list:List<String>,repairId:String,type:Int){
        // The dispatcher's userId is read from LoginService and may be null. The ids are joined by
        // Kotlin's List.toString, so ["a","b"] is sent as the single string "[a, b]".
        val observable =   RepairCaller.api
            .task(ServiceManager.get(LoginService::class.java)?.loginUser?.userId,
                list.toString(), repairId,type)
            .compose(BaseResponseRx.validateToMain())
        addDisposable(observable
            .subscribe({
                view?.stopLoad()
                view?.ispatchdOrderResult(true,"派单成功")
            },{
                view?.stopLoad()
                view?.ispatchdOrderResult(false,ErrorHandler.handle(it).errorMsg)
            })
        )
    }
}
