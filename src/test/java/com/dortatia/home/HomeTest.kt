/*
 * Robolectric tests of the Home dashboard. The first signs in, seeds three repair orders into the
 * server state before the role is picked, and then checks the tiles, the banner and the repair
 * overview for the default period and for the quarter. The second hands a to-do list straight to
 * the home fragment and checks how a lone count is drawn. overview() reads each overview cell of
 * rv as label=count.
 */
package com.dortatia.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dortatia.support.AppDriver
import com.dortatia.support.AppTest
import com.dortatia.support.openMain
import com.dortatia.home.bean.HomeDataBean
import com.dortatia.support.pickRole
import com.dortatia.support.signIn
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {

    private val tiles = listOf("蓝牙开门", "报修管理", "一键挪车", "通讯录", "移动收费", "收费记录", "审批管理", "移动抄表", "巡检管理", "一键报修")

    /** Repair orders of 阳光花园: one untreated now, one finished on the quarter's first day, one long ago. */
    private fun addRepairs() {
        val today = LocalDate.now()
        // Quarter start, e.g. in May: (5 - 1) / 3 * 3 + 1 = 4, giving the first of April; the day
        // is set to 1 before the month, so withMonth never has to clamp a day.
        val quarterStart = today.withDayOfMonth(1).withMonth((today.monthValue - 1) / 3 * 3 + 1)
        val repairs = JsonArray()
        // Status 0 is the untreated order and status 3 the finished ones; the times are now,
        // midnight on the quarter's first day, and two years back.
        for ((status, time) in listOf(0 to LocalDateTime.now(), 3 to quarterStart.atStartOfDay(), 3 to today.minusYears(2).atStartOfDay())) {
            repairs.add(JsonObject().apply {
                addProperty("areaId", "a1")
                addProperty("status", status)
                addProperty("repTime", time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")))
            })
        }
        // Replaces the whole repairs array, so only these three orders count.
        AppDriver.server.state.add("repairs", repairs)
    }

    /** The overview's "name=count" pairs, as shown. */
    private fun overview(app: AppDriver): List<String> {
        val rv = app.view("rv") as ViewGroup
        // In each cell, child 0 holds the count and child 1 the label.
        return (0 until rv.childCount).map { rv.getChildAt(it) as ViewGroup }
            .map { "${(it.getChildAt(1) as TextView).text}=${(it.getChildAt(0) as TextView).text}" }
    }

    @Test
    fun dashboardShowsTheAreasCountsBannersAndEveryTileOfTheRole() {
        val app = AppDriver().signIn()
        addRepairs()
        app.pickRole("物业经理")
        app.waitUntil(what = "dashboard") { app.shows("阳光花园") && app.shows("报修待办") }
        tiles.forEach { assertTrue(it, app.shows(it)) }
        assertTrue(app.screen(), app.shows("停水通知"))
        assertEquals(View.VISIBLE, app.view("ll_zl").visibility)
        val quarterStartIsToday = LocalDate.now() == LocalDate.now().withDayOfMonth(1).withMonth((LocalDate.now().monthValue - 1) / 3 * 3 + 1)
        // The default period counts the order made now, and counts the quarter-start one too only
        // when that day is today.
        assertEquals(if (quarterStartIsToday) "报修=2" else "报修=1", overview(app)[0])
        app.click("本季")
        // The quarter view excludes the two-year-old order: 2 in total, the status-0 one untreated
        // and the status-3 one finished.
        assertEquals(listOf("报修=2", "未处理=1", "处理中=0", "已完成=1"), overview(app))
    }

    @Test
    fun aToDoWithASingleCountShowsIt() {
        val app = AppDriver()
        val main = app.openMain()
        // A single overview entry with count 4; idle() then lets the layout pass run before the
        // screen is read.
        main.homeFragment!!.showToDoList(mutableListOf(HomeDataBean.ToDoToday("报修待办", 0, listOf(HomeDataBean.ToDoToday.OverviewVO(4, "未处理")))))
        app.idle()
        assertTrue(app.screen(), app.shows("未处理") && app.shows("4"))
    }
}
