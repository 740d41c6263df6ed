/*
 * Lets the user pick a role. SelectRolePresenter loads the roles, and getRoleResult puts them into
 * the RecyclerView and sets the empty, success or failed state. A tap saves a copy of the tapped
 * role through RoleService, broadcasts action "AREA" and finishes with result code 200, the code
 * AreaInterceptor waits for before letting a route continue.
 */
package com.dortatia.repair.activity

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.immersionbar.ImmersionBar
import com.dortatia.repair.R
import com.dortatia.repair.adapter.RoleAdapter
import com.dortatia.repair.view.RoleView
import com.dortatia.service.CacheService
import com.dortatia.service.RoleService

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dortatia.common.base.BaseActivity
import com.dortatia.common.tools.Role
import com.dortatia.common_ui.widget.TopBar
import com.dortatia.repair.bean.RoleBean
import com.dortatia.repair.presenter.SelectRolePresenter
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.service.ServiceManager

import kotlinx.android.synthetic.main.activity_select_role.*

@RouterAnno(path = "selectRole",
        desc = "选择角色",
        interceptorNames = ["user.login"])
class SelectRoleActivity : BaseActivity(), RoleView {

    // Created and attached to this view on first use, which is the loadRoles call in initView;
    // closeMvp detaches it.
    private val presenter by lazy {
        SelectRolePresenter().apply {
            attachView(this@SelectRoleActivity)
        }
    }

    private val adapter by lazy {
        RoleAdapter()
    }

    override fun getLayoutId(): Int = R.layout.activity_select_role

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun statusWarpView(): View = rv

    // Retrying shows the loading state again and repeats the same presenter request as initView.
    override fun onLoadRetry() {
        showLoading()
        //加载用户角色方法
        presenter.loadRoles()
    }

    override fun getRoleResult(success: Boolean, admin: RoleBean?, msg: String) {
        if (success) {
            // A successful load with a null or empty role list shows the empty state. The list is
            // passed to the adapter either way.
            if (admin?.roleList.isNullOrEmpty()) {
                showLoadEmpty()
            } else {
                showLoadSuccess()
            }
            //获取到角色数据，赋值给adapter
            adapter.setNewData(admin?.roleList)
        } else {
            // On failure the load-failed state is shown and msg is toasted.
            showLoadFailed()
            showToast(msg, 2)
        }
    }

    override fun error(code: Int, msg: String) {
    }

    override fun initView() {
        //初始化状态栏
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor(R.color.statusBar)
        immersionBar.keyboardEnable(false)
        immersionBar.statusBarDarkFont(true)
        immersionBar.fitsSystemWindows(true)
        immersionBar.init()
        //显示加载动画
        showLoading()
        //初始化topBar的标题，以及按键
        topBar.setTitle("选择角色")
        topBar.setOnTopBarClickListener { view, pos ->
            if (pos == TopBar.Pos.LEFT) {
                finish()
            }
        }
        rv.layoutManager = LinearLayoutManager(activity)
        //角色列表初始化
        rv.adapter = adapter

        //加载角色数据
        presenter.loadRoles()
        //角色被点击时执行的方法
        adapter.setOnItemClickListener(object : OnItemClickListener {
            // pos indexes adapter.data, whose items are cast to Role here.
            override fun onItemClick(p: BaseQuickAdapter<*, *>, v: View, pos: Int) {
                //获取当前选择的角色
                val role = adapter.data[pos] as Role
                // The cache is cleared before the new role is saved.
                ServiceManager.get(CacheService::class.java)?.clearCache()

                //选择角色，并保存一份副本
                ServiceManager.get(RoleService::class.java)?.saveRole(
                    Role(
                        role.areaId, role.areaName, role.doorFlag, role.roleId,
                        role.roleName, role.userId, role.adminFlag, role.overviewFlag,
                        role.qrCodeFlag, role.moveFlag, role.faceFlag, role.mailFlag,
                        role.toDoTodayFlag, role.overviewList, role.movePayFlag,
                        role.approvalManageFlag, role.chargeRecordFlag, role.readRecordFlag,
                        role.patrolFlag, role.keyRepairFlag
                    )
                )
                // The broadcast with action "AREA" and extra "area" 0 goes out before the result
                // is set.
                Intent().apply {
                    action = "AREA"
                    putExtra("area", 0)
                    sendBroadcast(this)
                }
                // 200 is the only result code AreaResultCallback accepts to continue the
                // interrupted route. Pressing back instead returns no such code.
                setResult(200)
                finish()
            }
        })
    }
}
