/*
 * Shows the repair tasks in four tabs, 未处理, 待确认, 维修中 and 已完成, each backed by its own
 * MyTaskFragment that is created on first visit and then kept. Tab selections call switch. It
 * hides every existing fragment, then either shows the chosen one or creates it with its tab
 * number as the "index" argument and adds it to fragmentContainer, all in one transaction. Routing
 * to this screen first passes the "user.login" and "area" interceptors, so when routed, a role is
 * already chosen by the time initView runs.
 */
package com.dortatia.repair.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import com.gyf.immersionbar.ImmersionBar
import app.util2.LogUtils
import com.dortatia.repair.R

import com.google.android.material.tabs.TabLayout
import com.dortatia.common.base.BaseActivity
import com.dortatia.common_ui.widget.TopBar
import com.dortatia.repair.fragment.MyTaskFragment
import com.xiaojinzi.component.anno.RouterAnno

import kotlinx.android.synthetic.main.activity_repair_home.*

@RouterAnno(path = "repairHome",
        desc = "报修模块首页",
        interceptorNames = ["user.login", "area"])
class RepairHomeActivity : BaseActivity() {

    private var unprocessedFragment: MyTaskFragment? = null//初始化未处理fragment
    private var confirmedFragment: MyTaskFragment? = null//初始化待确认fragment
    private var maintenanceFragment: MyTaskFragment? = null//初始化维修中fragment
    private var completedFragment: MyTaskFragment? = null//初始化已完成fragment
    // Tab last shown by switch, 0 to 3. It starts at 0 to match the tab added as selected.
    private var currentIndex = 0

    override fun getLayoutId(): Int = R.layout.activity_repair_home   //返回一个视图

    override fun closeMvp() {
        //退出mvp方法

    }
    override fun statusWarpView(): View {
        TODO("not implemented")
    }

    override fun onLoadRetry() {
        TODO("not implemented")
    }

    override fun error(code: Int, msg: String) {
        //mvp错误处理

    }

    override fun initView() {
        //状态栏颜色设置以及背景设置
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor(R.color.statusBar)
        immersionBar.keyboardEnable(false)
        immersionBar.statusBarDarkFont(true)
        immersionBar.fitsSystemWindows(true)
        immersionBar.init()

        //初始化titlebar
        topBar.setTitle("我的任务")
        // The first tab is added as selected before the listener below exists, so no onTabSelected
        // fires for it. The call to switch at the end of initView shows its fragment instead.
        tabLayout.addTab(tabLayout.newTab().setText("未处理"),true)
        tabLayout.addTab(tabLayout.newTab().setText("待确认"),false)
        tabLayout.addTab(tabLayout.newTab().setText("维修中"),false)
        tabLayout.addTab(tabLayout.newTab().setText("已完成"),false)

        topBar.setOnTopBarClickListener { view, pos ->
            if(pos== TopBar.Pos.LEFT) {
                finish()
            }
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                tab?.let {
                    LogUtils.error(it.position)
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    LogUtils.error(it.position)
                }
            }
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Tab positions follow the order the tabs were added, so positions 0 to 3 map
                    // directly onto the cases in switch.
                    switch(it.position)
                }
            }

        })
        // Builds the first visible fragment, the unprocessed list, since currentIndex is still 0
        // here.
        switch(currentIndex)
    }


    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        // Only the tab index is written, under "currTabIndex".
        outState.putInt("currTabIndex", currentIndex)

    }
    //分发bundle，为不同的fragment传值
    private fun switch(curr: Int) {
        // All hides and the one show or add go into this single transaction, so the swap appears
        // as one change when it commits.
        val ft = supportFragmentManager.beginTransaction()
        //先隐藏所有fragment
        unprocessedFragment?.let { ft.hide(it) }
        confirmedFragment?.let { ft.hide(it) }
        maintenanceFragment?.let { ft.hide(it) }
        completedFragment?.let { ft.hide(it) }

        when (curr) {
            0 -> {
                //如果未处理页面被创建了，就直接显示出来
                //否则就 add 到 事务，再提交
                if (unprocessedFragment != null) {
                    // show returns the transaction, so this block runs whenever the fragment
                    // exists. It records the index, commits and returns, skipping the creation
                    // below.
                    ft?.show(unprocessedFragment!!)?.let {
                        currentIndex = curr
                        ft.commit()
                        return
                    }
                }
                //利用bundle，传值传入newInstance里
                val bundle = Bundle().apply {
                    putInt("index", curr)
                }
                // Created only on the first visit to tab 0; the bundle gives the fragment its tab
                // number.
                unprocessedFragment = MyTaskFragment.newInstance(bundle)
                //将fragment添加到容器中，作为view加载
                ft.add(
                    R.id.fragmentContainer,
                    unprocessedFragment!!,
                    "unprocessed"
                )
            }
            1 -> {
                //如果待确认页面被创建了，就直接显示出来
                //否则就 add 到 事务，再提交
                if (confirmedFragment != null) {
                    ft?.show(confirmedFragment!!)?.let {
                        currentIndex = curr
                        ft.commit()
                        return
                    }
                }
                val bundle = Bundle().apply {
                    putInt("index", curr)
                }
                confirmedFragment = MyTaskFragment.newInstance(bundle)
                ft.add(
                    R.id.fragmentContainer,
                    confirmedFragment!!,
                    "confirmed"
                )
            }
            2 -> {
                if (maintenanceFragment != null) {
                    ft?.show(maintenanceFragment!!)?.let {
                        currentIndex = curr
                        ft.commit()
                        return
                    }
                }
                val bundle = Bundle().apply {
                    putInt("index", curr)
                }
                maintenanceFragment = MyTaskFragment.newInstance(bundle)
                ft.add(
                    R.id.fragmentContainer,
                    maintenanceFragment!!,
                    "maintenance"
                )
            }
            // For example, a first switch(3) hides the others, creates a fragment with index 3 and
            // adds it with tag "completed". A later switch(3) just shows it.
            3 -> {
                if (completedFragment != null) {
                    ft?.show(completedFragment!!)?.let {
                        currentIndex = curr
                        ft.commit()
                        return
                    }
                }
                val bundle = Bundle().apply {
                    putInt("index", curr)
                }
                completedFragment = MyTaskFragment.newInstance(bundle)
                ft.add(
                    R.id.fragmentContainer,
                    completedFragment!!,
                    "completed"
                )
            }
        }
        // Reached only after a fragment was added, or when curr is outside 0 to 3. In that case
        // every fragment stays hidden.
        currentIndex = curr
        ft.commit();//最后一定不要忘记commit
    }
}
