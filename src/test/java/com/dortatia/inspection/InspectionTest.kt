/*
 * Drives the online inspection screens against the seeded server state: paging the task list and
 * opening a plan, starting and finishing tasks along with their remark prompts, a task's points
 * and the last record of one of them, recording a point found by QR with a photo, and binding a
 * found Bluetooth label to a point. Server-side effects are read back through inspection(), which
 * looks an object up by id in a list under the server state's "inspection" key. Device input comes
 * from system properties that are cleared after each test.
 */
package com.dortatia.inspection

import androidx.recyclerview.widget.RecyclerView
import com.dortatia.inspection.activity.PointDetailActivity
import com.dortatia.inspection.activity.PointEditActivity
import com.dortatia.inspection.activity.PointListActivity
import com.dortatia.inspection.activity.TaskPointActivity
import com.dortatia.support.AppDriver
import com.dortatia.support.AppTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Inspection online (巡检): tasks, plan, start and finish, a task's points and records, label binding. */
@RunWith(RobolectricTestRunner::class)
class InspectionTest : AppTest() {

    /**
     * Counts the adapter's items rather than the laid-out children, so rows scrolled off screen
     * are counted too.
     */
    private fun rows(app: AppDriver, listId: String) = (app.view(listId) as RecyclerView).adapter!!.itemCount

    @After
    fun forgetDeviceInput() = listOf("scan.text", "picker.file", "ble.devices").forEach { System.clearProperty(it) }

    @Test
    fun taskListPagesAndShowsAPlan() {
        val app = AppDriver().openTasks()
        // The seed holds 11 tasks. The first page shows 10; a drag up at the end adds the 11th,
        // and a drag down refreshes back to the first page of 10.
        assertEquals(10, rows(app, "rec"))
        app.drag("sr", "rec", -200f).waitUntil(what = "page 2") { rows(app, "rec") == 11 }
        app.drag("sr", "rec", 200f).waitUntil(what = "page 1") { rows(app, "rec") == 10 }
        // btn_1 in a task's row opens that task's plan.
        app.clickInRow("rec", "设备日常巡检", "btn_1").waitUntil(what = "plan") { app.shows("记录水压与电压") }
    }

    @Test
    fun startingADueTaskAndFinishingWithARemarkChangeTheirState() {
        val app = AppDriver().openTasks()
        // On a task that is due, btn_2 starts it with no prompt, and the server's checkStatus
        // becomes 1.
        app.clickInRow("rec", "消防周检", "btn_2").waitUntil(what = "started") { app.shows("更新任务状态成功") }
        assertEquals(1, inspection("tasks", "taskId", "T02")["checkStatus"].asInt)
        // The same button on a task already in progress ends it. Because some points are still
        // uninspected, it first asks for confirmation with a remark; the server then holds
        // checkStatus 2 and that remark as finishRemark.
        app.clickInRow("rec", "设备日常巡检", "btn_2").waitUntil(what = "prompt") { app.shows("有点位未巡检，确定结束巡检吗？") }
        app.type("et_input", "两处未巡").click("确认").waitUntil(what = "finished") { inspection("tasks", "taskId", "T01")["checkStatus"].asInt == 2 }
        assertEquals("两处未巡", inspection("tasks", "taskId", "T01")["finishRemark"].asString)
    }

    @Test
    fun aTaskNotYetDueAsksForARemarkBeforeStarting() {
        val app = AppDriver().openTasks()
        // T03 is not due yet, so starting it asks for a remark first. The remark is stored as
        // startRemark, and checkStatus still becomes 1.
        app.clickInRow("rec", "年度设备检修", "btn_2").waitUntil(what = "prompt") { app.shows("未到巡检时间，确定开始巡检吗？") }
        app.type("et_input", "提前检修").click("确认").waitUntil(what = "started") { app.shows("更新任务状态成功") }
        assertEquals("提前检修", inspection("tasks", "taskId", "T03")["startRemark"].asString)
        assertEquals(1, inspection("tasks", "taskId", "T03")["checkStatus"].asInt)
    }

    @Test
    fun aTasksPointsOnlineOpenTheirLastRecord() {
        val app = AppDriver().openTasks().openTaskPoints()
        assertTrue(app.screen(), app.shows("当前为在线巡检") && app.shows("已巡检") && app.shows("未巡检"))
        // P002 is inspected in the seed, so tapping it opens the detail of its last record.
        app.click("配电室").waitFor(PointDetailActivity::class.java)
        app.waitUntil(what = "record") { app.shows("张三") }
        assertTrue(app.screen(), app.shows("运行正常") && app.shows("28") && app.shows("正常") && app.shows("0~40"))
    }

    @Test
    fun recordAPointOnlineFoundByQrWithAPhoto() {
        grantScanning()
        System.setProperty("scan.text", "P001")
        // Any non-empty bytes are enough; the file only has to be something the picker can return.
        val photo = File.createTempFile("point", ".jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        System.setProperty("picker.file", photo.absolutePath)
        val app = AppDriver().openTasks().openTaskPoints()
        app.click("fl_scan").waitFor(PointEditActivity::class.java)
        app.waitUntil(what = "form") { app.shows("电压(V)") }
        // 0.9 is outside the first parameter's range, while 0.4 below is accepted.
        app.typeValues("0.9", "220").click("tv_submit")
        assertTrue(app.screen(), app.shows("当前输入的值不在范围内，请重新输入"))
        app.typeValues("-", "220").click("tv_submit")
        assertTrue(app.screen(), app.current is PointEditActivity && app.shows("当前输入的值不在范围内，请重新输入"))
        app.click("iv").waitUntil(what = "photo") { (app.current as? PointEditActivity)?.selectedImage != null }
        // tv_state2 selects the point status that is uploaded as "1". A point found by QR uploads
        // bluetooth "1".
        app.typeValues("0.4", "220").click("tv_state2").click("tv_submit").waitFor(TaskPointActivity::class.java)
        val record = records().last()
        assertEquals(listOf("P001", "[\"0.4\",\"220\"]", "1", "1", "张三"), listOf(record["pointId"].asString, record["values"].toString(), record["pointStatus"].asString, record["bluetooth"].asString, record["inspector"].asString))
        assertTrue(record["pic"].asString, record["pic"].asString.startsWith(AppDriver.server.url() + "files/"))
    }

    @Test
    fun aFoundLabelIsBoundToAPointWithoutOne() {
        grantScanning()
        // One RDL52810 tag and one device under another name. P003 has no label, so the form shows
        // the RDL52810 tag's address to bind.
        System.setProperty("ble.devices", "RDL52810,AA:BB:CC:DD:EE:09;Phone,11:22:33:44:55:66")
        val app = AppDriver().openTasks()
        app.click("点位管理").waitFor(PointListActivity::class.java)
        app.waitUntil(what = "points") { app.shows("消防泵房") }
        app.clickInRow("recyclerView", "消防泵房", "btn").advance(3000)
        app.waitUntil(what = "label") { app.shows("ID：AA:BB:CC:DD:EE:09") }
        // Binding sets P003's bindLabel on the server.
        app.click("绑定").waitUntil(what = "bound") { inspection("points", "pointId", "P003")["bindLabel"].asString == "AA:BB:CC:DD:EE:09" }
    }

    @Test
    fun aLabelChosenAmongSeveralMovesFromItsPointAfterConfirmation() {
        grantScanning()
        // Two tags: address 01 is already bound to P001, and 07 is bound to no point. Finding two
        // opens a chooser.
        System.setProperty("ble.devices", "RDL52810,AA:BB:CC:DD:EE:01;RDL52810,AA:BB:CC:DD:EE:07")
        val app = AppDriver().openTasks()
        app.click("点位管理").waitFor(PointListActivity::class.java)
        app.waitUntil(what = "points") { app.shows("消防泵房") }
        app.clickInRow("recyclerView", "消防泵房", "btn").advance(3000)
        app.waitUntil(what = "choice") { app.shows("选择电子标签") }
        // Picking a label that is already bound shows the point that holds it. Rebinding then
        // moves it to P003 and leaves P001's bindLabel empty.
        app.click("AA:BB:CC:DD:EE:01").click("确定").waitUntil(what = "bound elsewhere") { app.shows("点位名称：1号水泵房") }
        app.click("重新绑定").waitUntil(what = "moved") { inspection("points", "pointId", "P003")["bindLabel"].asString == "AA:BB:CC:DD:EE:01" }
        assertEquals("", inspection("points", "pointId", "P001")["bindLabel"].asString)
    }
}
