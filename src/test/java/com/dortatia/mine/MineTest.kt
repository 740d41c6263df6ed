/*
 * Tests the Mine tab under the default seeded login. It checks the user and role header, that a
 * role change reloads both Mine and Home, that an AREA broadcast sent while Mine's view is
 * detached is applied when the view returns, feedback validation and sending, and logout.
 */
package com.dortatia.mine

import android.content.Intent
import app.util2.SpHelper
import com.dortatia.login.activity.LoginActivity
import com.dortatia.property.MainActivity
import com.dortatia.support.AppDriver
import com.dortatia.support.AppTest
import com.dortatia.support.openMain
import com.dortatia.support.pickRole
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MineTest : AppTest() {

    private fun mine(): AppDriver = AppDriver().also {
        it.openMain()
        it.click("ll_mine")
    }

    @Test
    fun showsTheUserAndRoleAndAChangedRoleReloadsMineAndHome() {
        val app = mine()
        assertEquals("物业经理(阳光花园)", app.text("tv_role"))
        assertEquals("张三", app.text("tv_name"))
        assertEquals("阳光物业", app.text("tv_gs"))
        // Picking 维修员 moves to the 翠湖小区 area, so both the header and Home must follow.
        app.click("ll_role").pickRole("维修员")
        assertEquals("维修员(翠湖小区)", app.text("tv_role"))
        app.click("ll_home").waitUntil(what = "home of 翠湖小区") { app.shows("翠湖小区") }
        // The 维修员 role's Home has no 蓝牙开门 entry.
        assertTrue(app.screen(), !app.shows("蓝牙开门"))
    }

    @Test
    fun anAreaChangeWhileMinesViewIsGoneWaitsForItsNextView() {
        val app = mine()
        val main = app.current as MainActivity
        // Detaching destroys the fragment's view while keeping the fragment, so the broadcast
        // below arrives with no view to update.
        main.supportFragmentManager.beginTransaction().detach(main.mineFragment!!).commitNow()
        main.sendBroadcast(Intent("AREA").putExtra("area", 0))
        app.idle()
        // After reattaching, the new view must show the role the broadcast selected.
        main.supportFragmentManager.beginTransaction().attach(main.mineFragment!!).commitNow()
        assertEquals("物业经理(阳光花园)", app.text("tv_role"))
    }

    @Test
    fun feedbackIsRefusedEmptyAndSentWithText() {
        val app = mine()
        // Confirming an empty input is refused with a prompt, and nothing is sent.
        app.click("ll_feedback").click("tv_confirm")
        assertTrue(app.screen(), app.shows("请输入意见反馈"))
        app.type("et_input", "电梯太慢").click("tv_confirm")
        app.waitUntil(what = "sent") { app.shows("提交成功") }
        val sent = AppDriver.server.state.getAsJsonArray("feedback")[0].asJsonObject
        assertEquals("电梯太慢", sent["content"].asString)
        // The feedback is stored under the signed-in user's id.
        assertEquals("u1", sent["userId"].asString)
    }

    @Test
    fun logoutClearsTheLoginAndOpensLogin() {
        val app = mine()
        app.click("退出登录").waitFor(LoginActivity::class.java)
        assertNull(SpHelper.getLogin())
        assertTrue(app.current !is MainActivity)
    }
}
