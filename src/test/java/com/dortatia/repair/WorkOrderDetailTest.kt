/*
 * Tests a work order's detail screen through the extension functions below. openDetail opens 报修管理
 * for a user and role, picks a tab and a row, and waits for that order's description. menu picks
 * an item from the top-right menu. closesTo waits for the success banner, runs the app clock 5
 * seconds so the detail closes, and checks the reloaded list. Checks then read the orders held by
 * the server through order().
 */
package com.dortatia.repair

import android.view.View
import com.dortatia.repair.activity.RepairDetailActivity
import com.dortatia.repair.activity.RepairHomeActivity
import com.dortatia.repair.activity.ShowImageActivity
import com.dortatia.support.AppDriver
import com.dortatia.support.AppTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * A work order's detail (repair/repairDetail): the manager's menu (回复, 备注, 结束, 删除), the
 * repairer's finish with a photo, the image viewer. Seed orders as in WorkOrderTest.
 */
@RunWith(RobolectricTestRunner::class)
class WorkOrderDetailTest : AppTest() {

    /**
     * Clears the picker path so that it cannot carry over into other tests in this JVM.
     */
    @After
    fun noPhoto() {
        System.clearProperty("picker.file")
    }

    @Test
    fun managerRepliesRemarksThenDeletes() {
        val app = AppDriver()
        app.openDetail(0, "厨房水龙头漏水")
        app.menu("回复").type("et_input", "明天上午上门").click("tv_confirm")
        app.waitUntil(what = "reply") { app.shows("明天上午上门") }
        app.menu("备注").type("et_input", "需带扳手").click("tv_confirm")
        app.waitUntil(what = "remark") { app.shows("需带扳手") }
        app.menu("删除").click("tv_confirm")
        // Deleting r1001 leaves only 2栋电梯厅 in the 未处理 list.
        app.closesTo(listOf("2栋电梯厅"))
        // The server keeps the order and sets deleteFlag to 1.
        assertEquals(1, order("r1001").get("deleteFlag").asInt)
    }

    @Test
    fun managerEndsAPublicAreaOrder() {
        val app = AppDriver()
        app.openDetail(1, "电梯厅灯不亮")
        app.menu("结束").click("tv_confirm")
        app.closesTo(listOf("1栋1单元101"))
        // Ending the order sets its status to 3.
        assertEquals(3, order("r1002").get("status").asInt)
    }

    @Test
    fun repairerFinishesWithAPhoto() {
        val app = AppDriver()
        // The 客服 user works from the 维修中 tab, and row 0 is r1004.
        app.openDetail(0, "卫生间插座没电", "lisi", "客服", "维修中")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
        System.setProperty("picker.file", photo().absolutePath)
        app.click("iv_wx_image")
        // The picked photo is finished when RepairDetailActivity holds it in cachedImageFile.
        app.waitUntil(what = "photo") { (app.current as RepairDetailActivity).cachedImageFile != null }
        app.type("et_wx_info", "已更换插座").click("btn_wx")
        // r1004 leaves 维修中, which empties the list.
        app.closesTo(emptyList())
        assertEquals(3, order("r1004").get("status").asInt)
        assertEquals("已更换插座", order("r1004").get("acceptRemark").asString)
        // The uploaded photo is served from the server's files/ path.
        assertTrue(order("r1004").get("wxphotopath").asString.startsWith(AppDriver.server.url() + "files/"))
    }

    @Test
    fun finishingWithoutAPhotoIsRefused() {
        val app = AppDriver()
        app.openDetail(0, "卫生间插座没电", "lisi", "客服", "维修中")
        app.type("et_wx_info", "已更换插座").click("btn_wx")
        assertTrue(app.screen(), app.shows("请上传图片"))
        // The refusal leaves r1004 at status 2.
        assertEquals(2, order("r1004").get("status").asInt)
    }

    @Test
    fun anEvaluatedPublicAreaOrderShowsItsRatingsAndItsPhotoOpensLarge() {
        val app = AppDriver()
        val url = AppDriver.server.store("door.png", photo().readBytes())
        app.openWorkOrders()
        // The photo is set after the list opens but before 已完成 loads, so the detail fetch sees it.
        order("r1006").addProperty("bxphotopath", url)
        app.click("已完成").waitUntil(what = "已完成") { app.rowNames().size == 2 }
        // Row 1 of the two 已完成 rows is r1006.
        app.clickRow(1).waitFor(RepairDetailActivity::class.java)
        app.waitUntil(what = "detail") { app.shows("修得很快") }
        assertEquals(View.VISIBLE, app.view("ll_pj").visibility)
        app.click("iv_rep_image")
        val viewer = app.waitFor(ShowImageActivity::class.java)
        assertTrue(app.shows("查看图片"))
        // The viewer receives exactly the URL stored on the order.
        assertEquals(url, viewer.getUrl())
    }
}

/** 报修管理 as this user and role, the tab with this title, then the detail of its row at position. */
private fun AppDriver.openDetail(position: Int, describe: String, user: String = "zhangsan", role: String = "物业经理", tab: String = "未处理") {
    // Waits for the tab's rows before clicking, since they load in the background.
    openWorkOrders(user, role)
    click(tab).waitUntil(what = tab) { rowNames().isNotEmpty() }
    clickRow(position).waitFor(RepairDetailActivity::class.java)
    // The description text confirms that the detail shown is for the intended order.
    waitUntil(what = "detail") { shows("问题描述:$describe") }
}

/** Opens the manager's menu (top-right) and picks this item. */
private fun AppDriver.menu(item: String): AppDriver = click("iv_right").click(item)

/** The detail's banner goes, the detail closes with 200 and the list reloads to these rows. */
private fun AppDriver.closesTo(rows: List<String>) {
    // Either a banner appears or the list is already back on top.
    waitUntil(what = "banner") { current is RepairHomeActivity || shows("操作成功") || shows("提交成功") }
    // Runs the app clock past the banner's delay, so the delayed close and list reload happen.
    advance(5000)
    waitFor(RepairHomeActivity::class.java)
    // The list must reload to exactly these place names, in this order.
    waitUntil(what = "list $rows") { rowNames() == rows }
}

/** A small PNG file, as a photo taken for the order. */
private fun photo(): File = File.createTempFile("photo", ".png").apply {
    writeBytes(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC", 0))
    // The temporary file is removed when the JVM exits.
    deleteOnExit()
}
