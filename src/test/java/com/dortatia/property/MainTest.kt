/*
 * Tests the path into MainActivity and its tabs. Signing in leads to role selection, and picking a
 * role stores it and broadcasts AREA. A stored role skips login on the next launch, and backing
 * out of selection stores nothing. Each tab fragment is created once and then hidden or shown, and
 * the unread dot is refreshed from the server when Main resumes.
 */
package com.dortatia.property

import android.view.View
import app.util2.SpHelper
import com.dortatia.login.activity.LoginActivity
import com.dortatia.repair.activity.SelectRoleActivity
import com.dortatia.support.AppDriver
import com.dortatia.support.AppTest
import com.dortatia.support.openMain
import com.dortatia.support.pickRole
import com.dortatia.support.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainTest : AppTest() {

    @Test
    fun afterLoginTheRolePickedIsStoredAndMainOpensForIt() {
        val app = AppDriver().signIn()
        app.waitFor(SelectRoleActivity::class.java)
        app.waitUntil(what = "roles") { app.shows("物业经理") && app.shows("翠湖小区") }
        app.pickRole("维修员")
        // The 维修员 role is stored with areaId a2.
        assertEquals("a2", SpHelper.getRole()?.areaId)
        val broadcasts = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents
        // Picking the role broadcasts AREA with an "area" extra of 0.
        assertTrue(broadcasts.any { it.action == "AREA" && it.getIntExtra("area", -1) == 0 })
        app.waitUntil(what = "home") { app.shows("翠湖小区") }
        assertTrue(app.screen(), app.shows("通讯录") && app.shows("一键报修") && app.shows("报修管理"))
        assertFalse(app.screen(), app.shows("蓝牙开门"))
    }

    @Test
    fun withARoleStoredTheNextStartGoesStraightToMain() {
        // The first driver signs in and stores a role, which the second driver's launch then
        // finds.
        AppDriver().openMain()
        AppDriver().launch().waitFor(MainActivity::class.java)
    }

    @Test
    fun leavingRoleSelectionWithoutAPickKeepsMainShut() {
        val app = AppDriver().signIn()
        app.waitFor(SelectRoleActivity::class.java)
        // Backing out of role selection returns to login without storing a role.
        app.click("返回").waitFor(LoginActivity::class.java)
        assertNull(SpHelper.getRole())
    }

    @Test
    fun tabsSwitchAndEachFragmentIsMadeOnce() {
        val app = AppDriver()
        val main = app.openMain()
        // This reference is kept so that the fragment can be checked for being the same instance
        // after the tab switches.
        val home = main.supportFragmentManager.findFragmentByTag("home")
        app.click("ll_service").click("ll_mine").click("ll_home").click("ll_service")
        val fragments = main.supportFragmentManager.fragments.filter { it.tag in listOf("home", "message", "mine") }
        assertEquals(listOf("home", "message", "mine"), fragments.map { it.tag })
        // The last tap was ll_service, so only "message" is shown, and home and mine are hidden
        // rather than removed.
        assertEquals(listOf(true, false, true), fragments.map { it.isHidden })
        assertTrue(home === fragments[0])
    }

    @Test
    fun unreadDotFollowsTheServerEachTimeMainResumes() {
        val app = AppDriver()
        app.openMain()
        assertEquals(View.VISIBLE, app.view("tv_service_tips").visibility)
        app.click("ll_service").waitUntil(what = "messages") { app.shows("停水通知") }
        app.click("停水通知").waitUntil(what = "detail") { app.current !is MainActivity }
        app.back().waitFor(MainActivity::class.java)
        // After the message detail is read and Main resumes, the server reports nothing unread, so
        // the dot hides.
        assertEquals(View.INVISIBLE, app.view("tv_service_tips").visibility)
    }
}
