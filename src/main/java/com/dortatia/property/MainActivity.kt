/*
 * Hosts three tab screens (home, messages, mine) in one container. Each fragment is created on its
 * first selection and afterwards only hidden and shown, so it keeps its state across switches.
 * switch hides every existing fragment, swaps the three tab icons, shows or adds the chosen one
 * and records currentTab, which onSaveInstanceState keeps for a recreated activity. Each time the
 * screen resumes it asks the server for a flag that shows or hides the tab badge.
 */
package com.dortatia.property

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentTransaction

import com.gyf.immersionbar.ImmersionBar
import app.rx.subscribe._subscribe
import app.view.click.bind
import app.util2.SpHelper
import home.api.HomeServiceCaller

import com.dortatia.common.base.BaseActivity
import com.dortatia.common.net.BaseResponseRx
import com.dortatia.home.HomeFragment
import com.dortatia.message.MessageFragment
import com.dortatia.mine.MineFragment
import com.woke.property.R
import com.xiaojinzi.component.anno.RouterAnno
import kotlinx.android.synthetic.main.activity_main.*

@RouterAnno(path = "main", desc = "mainactivity", interceptorNames = ["user.login", "area"])
class MainActivity : BaseActivity() {

    // Null until its tab is first chosen; switch assigns it once and reuses it after.
    var homeFragment: HomeFragment? = null
    var messageFragment: MessageFragment? = null
    var mineFragment: MineFragment? = null
    // Index of the shown tab: 0 home, 1 messages, 2 mine; saved and restored under "currTabIndex".
    var currentTab = 0
    override fun getLayoutId(): Int = R.layout.activity_main
    override fun statusWarpView(): View = ll
    override fun onLoadRetry() {}
    // Only the tab index is written to the bundle, as super is not called.
    @SuppressLint("MissingSuperCall") override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("currTabIndex", currentTab)
    }

    // A recreated screen opens the tab that was shown, after initView opened the home tab.
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Falls back to currentTab when the key is missing.
        switch(savedInstanceState.getInt("currTabIndex", currentTab))
    }

    override fun initView() {
        // status bar setup
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.titleColor)
            keyboardEnable(false)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
        }.init()
        switch(currentTab)

        ll_home.bind { switch(0) }
        ll_service.bind { switch(1) }
        ll_mine.bind { switch(2) }
    }

    fun getMessageFlag() {
        // A missing role passes a null areaId; errors are ignored, leaving the badge as it was.
        HomeServiceCaller.api.markMessageRead(SpHelper.getRole()?.areaId).compose(BaseResponseRx.validateToMain())._subscribe {
            setOnNext {
                // Only the exact string "true" shows the badge; any other reply hides it but keeps
                // its space (INVISIBLE, not GONE).
                if (it == "true") {
                    tv_service_tips.visibility = View.VISIBLE
                } else {
                    tv_service_tips.visibility = View.INVISIBLE
                }
            }
            setOnError {
            }
        }
    }

    // Hides only fragments already created; the caller then shows one, so at most one tab fragment
    // is visible after commit.
    fun hideAllFragments(tr: FragmentTransaction) {
        if (homeFragment != null) {
            tr.hide(homeFragment!!)
        }
        if (messageFragment != null) {
            tr.hide(messageFragment!!)
        }
        if (mineFragment != null) {
            tr.hide(mineFragment!!)
        }
    }

    // Example: switch(1) with only home created hides home, sets the messages icon to its pressed
    // form, adds a new MessageFragment tagged "message" and commits. An id outside 0..2 hides all
    // fragments and changes no icons, yet still stores that id.
    fun switch(id: Int) {
        val tr = supportFragmentManager.beginTransaction()
        hideAllFragments(tr)
        when (id) {
            0 -> {
                iv_home.setImageResource(R.mipmap.icon_home_p)
                iv_news.setImageResource(R.mipmap.icon_news_s)
                iv_mine.setImageResource(R.mipmap.icon_mine_s)
                if (homeFragment != null) {
                    tr.show(homeFragment!!)
                } else {//new
                    homeFragment = HomeFragment.newInstance(Bundle())
                    tr.add(R.id.fl, homeFragment!!, "home")
                }
            }
            1 -> {
                iv_home.setImageResource(R.mipmap.icon_home_s)
                iv_news.setImageResource(R.mipmap.icon_news_p)
                iv_mine.setImageResource(R.mipmap.icon_mine_s)
                if (messageFragment != null) {
                    tr.show(messageFragment!!)
                } else {//new
                    messageFragment = MessageFragment.newInstance(Bundle())
                    tr.add(R.id.fl, messageFragment!!, "message")
                }
            }
            2 -> {
                iv_home.setImageResource(R.mipmap.icon_home_s)
                iv_news.setImageResource(R.mipmap.icon_news_s)
                iv_mine.setImageResource(R.mipmap.icon_mine_p)
                if (mineFragment != null) {
                    tr.show(mineFragment!!)
                } else {//new
                    mineFragment = MineFragment.newInstance(Bundle())
                    tr.add(R.id.fl, mineFragment!!, "mine")
                }
            }
            else -> {
            }
        }
        currentTab = id
        tr.commit()
    }

    override fun closeMvp() {

    }

    override fun onResume() {
        super.onResume()
        // Refreshes the badge on every return to the screen.
        getMessageFlag()
    }

    override fun error(code: Int, msg: String) {}
}
