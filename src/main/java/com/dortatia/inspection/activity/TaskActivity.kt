/*
 * Shows the inspection tasks of the current role's area, page by page, and lets the user view a
 * task's plan, start or finish a task, open its points, and upload point data finished offline.
 * initView wires the refresh layout, the list adapter and the buttons to TaskPresenter calls, and
 * the presenter answers through the TaskView overrides, which fill the list or open dialogs. The
 * shared pageIndex moves forward after each successful list result and goes back to 1 on refresh,
 * retry or a successful start. For the upload, the finished rows are captured in uploading before
 * the request, and saveResult deletes only that captured set.
 */
package com.dortatia.inspection.activity

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dortatia.service.LoginService
import com.dortatia.service.RoleService

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortatia.common.base.BaseActivity
import com.dortatia.common.db.PointDbEntity
import com.dortatia.common.db.PointParamDbEntity
import com.dortatia.common_ui.widget.TopBar
import com.dortatia.inspection.R
import com.dortatia.inspection.adapter.TaskAdapter
import com.dortatia.inspection.dialog.InputTipsDialog
import com.dortatia.inspection.dialog.PlanDialog
import com.dortatia.inspection.entity.TaskEntity
import com.dortatia.inspection.presenter.TaskPresenter
import com.dortatia.routermodule.api.InspectionApi
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router

import app.inspection.view.TaskView
import app.point.db.PointDbManager
import app.view.click.bind
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnInputConfirmListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_task.*

@RouterAnno(path = "task", desc = "我的任务", interceptorNames = ["user.login", "area"])
class TaskActivity : BaseActivity(),TaskView{

    // Page to request next, starting at 1. getListResult raises it only after a success, so
    // onLoadMore asks for the page after the last one loaded, and getListResult also reads it to
    // choose between replacing and appending.
    private var pageIndex=1

    // Built on first use and attached to this activity, so its results come back through the
    // TaskView overrides below; closeMvp detaches it.
    private val presenter by lazy {
        TaskPresenter().also {
            it.attachView(this)
        }
    }

    // May be null, because both the service lookup and the role are read with safe calls; it is
    // passed as is to every presenter call and DAO query.
    private val areaId by lazy {
        com.xiaojinzi.component.impl.service.ServiceManager.get(RoleService::class.java)?.getRole()?.areaId
    }

    private val adapter by lazy { TaskAdapter() }
    // Local store for offline points, used to count the finished points, read them for upload and
    // delete them afterwards.
    private val dao by lazy { PointDbManager(activity) }
    /** The finished points and params of the upload under way: only these are deleted when it succeeds. */
    private var uploading = Pair(listOf<PointDbEntity>(), listOf<PointParamDbEntity>())
    private val userId by lazy {
        com.xiaojinzi.component.impl.service.ServiceManager.get(LoginService::class.java)?.getLoginUser()?.userId
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_task
    }

    override fun statusWarpView(): View {
        return sr
    }

    // Retry after a failed first load: shows the loading state again and asks for page 1.
    override fun onLoadRetry() {
        showLoading()
        pageIndex=1
        presenter.loadTaskList(areaId,pageIndex)
    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.color_main)
            .keyboardEnable(true)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()

        tv_title.setTitle("我的任务")
        tv_title.setTexts("点位管理",TopBar.Pos.RIGHT)
        tv_title.setOnTopBarClickListener { obj, pos ->
            if(pos==TopBar.Pos.LEFT){
                finish()
            }else if(pos==TopBar.Pos.RIGHT){
                Router.withApi(InspectionApi::class.java)
                    .goToPointList(activity)
                    .subscribe()
            }
        }
        sr.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // load the next page
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // No increment is needed here, since getListResult has already moved pageIndex
                // past the last page it loaded.
                presenter.loadTaskList(areaId,pageIndex)
            }

            // reload from the first page
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex=1
                presenter.loadTaskList(areaId,pageIndex)
            }
        })
        showLoading()
        rec.adapter=adapter
        rec.layoutManager= LinearLayoutManager(activity)
        // btn_1 loads the task's plan. For btn_2, a checkStatus of 0 or 2 calls checkData and 1
        // calls checkTask; any other status does nothing.
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val entity=adapter.data[position]
                if(view.id==R.id.btn_1){
                    presenter.loadPlan(areaId,entity.taskId)
                }else if(view.id==R.id.btn_2){
                    if(entity.checkStatus==0||entity.checkStatus==2){
                        presenter.checkData(areaId,entity.taskId)
                    }else if(entity.checkStatus==1){
                        presenter.checkTask(areaId,entity.taskId)
                    }
                }
            }

        })

        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val entity=adapter.data[position]
                // Opens the task's point screen, passing its id, name and checkStatus.
                val cm = Router.withApi(InspectionApi::class.java)
                    .goToTaskPoint(activity,entity.taskId,entity.taskName,entity.checkStatus)
                //如果需要获取 UI 跳转的 ActivityResult ，可以这样使用
                cm?.subscribe()
            }

        })
        // First load, with pageIndex still 1.
        presenter.loadTaskList(areaId,pageIndex)
        // The rows are captured before the request. If 3 points are finished at the tap and 1 more
        // is finished while the upload runs, only the 3 captured points are later deleted, and the
        // fourth stays for the next upload.
        bind(tv_bottom) {
            loading()
            val queryAllPoint = dao.queryFinishedPointsByArea(areaId)
            val queryAllParam = dao.queryFinishedParamsByArea(areaId)
            uploading = Pair(queryAllPoint, queryAllParam)
            presenter.uploadPointData(userId,queryAllPoint,queryAllParam)
        }
    }

    // Recounts on every return to this screen, so points finished elsewhere show up in the button;
    // a count of 0 disables it and greys it out.
    override fun onResume() {
        super.onResume()
        val count = dao.countFinishedPoints(areaId)
        if(count>0){
            tv_bottom.text="上传离线数据($count)"
            tv_bottom.isEnabled=true
            tv_bottom.setBackgroundColor(resources.getColor(R.color.color_blue))
        }else{
            tv_bottom.text="上传离线数据(0)"
            tv_bottom.isEnabled=false
            tv_bottom.setBackgroundColor(resources.getColor(R.color.color_select))
        }
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    // Both the refresh and the load-more indicators are stopped, since either one may have started
    // this request.
    override fun getListResult(success: Boolean, list: MutableList<TaskEntity>?, message: String) {
        sr.finishRefresh()
        sr.finishLoadMore()

        if(success){
            showLoadSuccess()
            // On page 1 the list is replaced, and an empty result also sets the empty view. On a
            // later page an empty result ends paging and a non-empty one is appended; pageIndex
            // moves forward in every success case.
            if(pageIndex==1){
                if(list.isNullOrEmpty()){
                    adapter.setEmptyView(R.layout.item_task_empty_view)
                }
                adapter.setList(list)
            }else{
                if(list.isNullOrEmpty()){
                    sr.finishLoadMoreWithNoMoreData()
                }else{
                    adapter.addData(list)
                }
            }
            pageIndex++
        }else{
            // Only a failed first page switches the screen to its failed state; a failed later
            // page keeps the rows already shown and only shows a toast.
            if(pageIndex==1){
                showLoadFailed()
            }
            showToast(message,2)
        }
    }

    // A failed plan request shows nothing, not even the message.
    override fun getPlanResult(success: Boolean, plans: MutableList<String>?, message: String) {
        if(success){
            val plan=PlanDialog(activity,plans)
            XPopup.Builder(activity)
                .asCustom(plan)
            plan.show()
        }
    }

    // After a successful start the list reloads from page 1 so the task's new status is shown.
    override fun startResult(success: Boolean, message: String, taskId: String?) {
        if(success){
            showToast(message,0)
            pageIndex=1
            presenter.loadTaskList(areaId,pageIndex)
        }else{
            showToast(message,2)
        }

    }

    // On success the dialog asks for a remark, and confirming starts the check with the taskId
    // carried by this result, not with the tapped row.
    override fun checkDataResult(success: Boolean, message: String, taskId: String?) {
        if(success){
            val dialog=InputTipsDialog(activity)
            dialog.setConfirmText("确认")
            dialog.setHintText("请输入备注")
            dialog.setTitle("未到巡检时间，确定开始巡检吗？")

            dialog.setOnInputConfirmListener(object : OnInputConfirmListener {
                override fun onConfirm(text: String?) {
                    presenter.startCheck(areaId,taskId,text)
                }

            })

            XPopup.Builder(activity)
                .asCustom(dialog)
            dialog.show()

        }else{
            showToast(message,2)
        }
    }

    // Same flow as checkDataResult, but confirming calls finishCheck with the remark and the
    // taskId from this result.
    override fun finishResult(success: Boolean, message: String, taskId: String?) {
        if(success){
            val dialog=InputTipsDialog(activity)
            dialog.setConfirmText("确认")
            dialog.setHintText("请输入备注")
            dialog.setTitle("有点位未巡检，确定结束巡检吗？")
            dialog.setOnInputConfirmListener(object : OnInputConfirmListener {
                override fun onConfirm(text: String?) {
                    presenter.finishCheck(areaId,taskId,text)
                }

            })
            XPopup.Builder(activity)
                .asCustom(dialog)
            dialog.show()
        }else{
            showToast(message,2)
        }
    }

    override fun saveResult(success: Boolean, message: String) {
        if(success){
            // The uploaded records are deleted only after the upload succeeds. On failure they
            // are kept for a retry; unfinished points and records made since stay.
            dao.pointDao.delete(uploading.first)
            dao.pointParamDao.delete(uploading.second)
            // The button goes back to the disabled zero state that onResume shows when no finished
            // points remain.
            showToast(message,0)
            tv_bottom.text="上传离线数据(0)"
            tv_bottom.isEnabled=false
            tv_bottom.setBackgroundColor(resources.getColor(R.color.color_select))
        }else{
            showToast(message,2)
        }
    }

    override fun error(code: Int, msg: String) {

    }


}
