/*
 * Drives the app under Robolectric through offline inspection of task T01: switching its points to
 * storage on the phone, recording a point while offline, and uploading the stored records either
 * on the way back online or from the task list's bottom button. It also checks finding points by
 * scanned QR text or nearby Bluetooth tags. Each test supplies device input through the system
 * properties scan.text, picker.file and ble.devices, which the @After hook clears after every
 * test. Results are checked three ways: on screen, in the phone's point database through
 * PointDbManager, and in the "records" list of the test server's state.
 */
package com.dortatia.inspection

import app.point.db.PointDbManager
import com.dortatia.common.db.PointDbEntity
import com.dortatia.inspection.activity.PointEditActivity
import com.dortatia.inspection.activity.PointOfflineDetailActivity
import com.dortatia.inspection.activity.TaskActivity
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

/** Inspection offline (离线巡检): local points, offline records, their upload; finding points by QR and BLE tag. */
@RunWith(RobolectricTestRunner::class)
class InspectionOfflineTest : AppTest() {

    /**
     * Builds a new manager on whichever activity is current at the time of the call.
     */
    private fun db(app: AppDriver) = PointDbManager(app.current)

    /**
     * Runs after each test, whether it passed or failed, so the next test starts with none of the
     * three properties set.
     */
    @After
    fun forgetDeviceInput() = listOf("scan.text", "picker.file", "ble.devices").forEach { System.clearProperty(it) }

    /** The task's points, switched to offline: stored on the phone. */
    private fun offline(): AppDriver = AppDriver().openTasks().openTaskPoints().click("离线巡检")
        .also { app -> app.waitUntil(what = "offline") { app.shows("当前为离线巡检") && db(app).queryForTaskId("T01").size == 3 } }

    /**
     * The offline switch is stored per area and task as "1", and switching back to online stores
     * "0". With nothing recorded, switching back needs no upload step before the online banner
     * shows.
     */
    @Test
    fun offlineModeKeepsThePointsAndIsLeftAtOnceWithNothingRecorded() {
        val app = offline()
        assertEquals("1", db(app).queryInspectionMode("a1", "T01"))
        // Leaving the task and opening it again must still show offline mode together with its
        // points.
        app.back().click("设备日常巡检").waitFor(TaskPointActivity::class.java)
        app.waitUntil(what = "reopened offline") { app.shows("当前为离线巡检") && app.shows("1号水泵房") }
        app.click("在线巡检").waitUntil(what = "online") { app.shows("当前为在线巡检") }
        assertEquals("0", db(app).queryInspectionMode("a1", "T01"))
    }

    /**
     * One point is recorded offline. It must stay on the phone, with no server record, until going
     * back online offers an upload that sends exactly that record.
     */
    @Test
    fun aPointRecordedOfflineIsStoredAndUploadedWhenLeaving() {
        grantScanning()
        System.setProperty("scan.text", "P001")
        val app = offline()
        val before = records().size
        app.click("fl_scan").waitFor(PointOfflineDetailActivity::class.java)
        // With 231 in the second field the form refuses to submit and shows the out-of-range
        // message.
        app.typeValues("0.5", "231").click("tv_submit")
        assertTrue(app.screen(), app.shows("当前输入的值不在范围内，请重新输入"))
        // A "-" in the first field is not accepted either: after submit the offline form is still
        // the current screen.
        app.typeValues("-", "221").click("tv_submit")
        assertTrue(app.screen(), app.current is PointOfflineDetailActivity)
        app.typeValues("0.5", "221").click("tv_submit").waitFor(TaskPointActivity::class.java)
        // The values are stored locally in field order, and P001 alone is marked as done for T01.
        assertEquals(listOf("0.5", "221"), db(app).queryAllParam("a1", "T01").map { it.value })
        assertEquals(listOf("P001"), db(app).queryForTaskIdState("T01").map { it.pointId })
        assertEquals(before, records().size)
        // Leaving offline mode with stored data first asks whether to upload it.
        app.click("在线巡检").waitUntil(what = "upload offer") { app.shows("是否上传离线数据") }
        app.click("上传").waitUntil(what = "uploaded") { app.shows("当前为在线巡检") && records().size == before + 1 }
        // "values" comes back as a JSON array of strings, so it is compared through its toString.
        assertEquals(listOf("P001", "张三", "[\"0.5\",\"221\"]"), records().last().let { listOf(it["pointId"].asString, it["inspector"].asString, it["values"].toString()) })
        // After the upload, the task's points are no longer held on the phone.
        assertTrue(db(app).queryForTaskId("T01").isEmpty())
    }

    @Test
    fun theAreasOfflineRecordsUploadWithTheirPhotosFromTheTaskList() {
        grantScanning()
        // Entries are "name,address". Here there is one tag, carrying P002's label from the seed,
        // so the tag search opens P002's offline form directly.
        System.setProperty("ble.devices", "RDL52810,AA:BB:CC:DD:EE:02")
        System.setProperty("picker.file", File.createTempFile("point", ".png").apply { writeBytes(ByteArray(1024)) }.absolutePath)
        val app = offline()
        // Three seconds of scan time are let pass before the form is awaited.
        app.click("fl_bluetooth").advance(3000).waitFor(PointOfflineDetailActivity::class.java)
        // The image view picks the temp file named in picker.file. The wait ends once the form
        // holds it.
        app.click("iv").waitUntil(what = "photo") { (app.current as PointOfflineDetailActivity).selectedFile != null }
        app.typeValues("35").click("tv_submit").waitFor(TaskPointActivity::class.java)
        // A point found by tag is stored with bluetooth "0", and it is uploaded the same way (see
        // the check on record below).
        assertEquals("0", db(app).queryForTaskIdState("T01").single().bluetooth)
        app.back().waitFor(TaskActivity::class.java)
        // The bottom button counts the stored records still to upload. Here that is one.
        app.waitUntil(what = "count") { app.text("tv_bottom") == "上传离线数据(1)" }
        // A record whose picture is a web address already: it goes up with that address.
        db(app).pointDao.create(PointDbEntity(areaId = "a1", pointId = "P003", taskId = "T01", filePath = "http://127.0.0.1:9/p3.jpg", state = "1"))
        // The upload button sends every stored record, including the one created directly above,
        // and its count drops back to 0.
        app.click("tv_bottom").waitUntil(what = "uploaded") { app.text("tv_bottom") == "上传离线数据(0)" }
        // P003 is the last record sent, and its picture address goes up unchanged.
        assertEquals("http://127.0.0.1:9/p3.jpg", records().last()["pic"].asString)
        val record = records().last { it["pointId"].asString == "P002" }
        assertEquals(listOf("P002", "35", "0"), listOf(record["pointId"].asString, record.getAsJsonArray("values")[0].asString, record["bluetooth"].asString))
        // The local photo ends up as an address under the server's files/ path.
        assertTrue(record["pic"].asString, record["pic"].asString.startsWith(AppDriver.server.url() + "files/"))
        assertEquals(0, db(app).countFinishedPoints("a1"))
        assertEquals(3, db(app).queryForTaskId("T01").size) // the points not yet inspected stay offline
    }

    @Test
    fun severalTagsMatchingPointsOfferAChoice() {
        grantScanning()
        // Three tags: two named RDL52810 carrying the labels of P001 and P002, and one under
        // another name. The chooser lists the matching points and not the third address.
        System.setProperty("ble.devices", "RDL52810,AA:BB:CC:DD:EE:01;RDL52810,AA:BB:CC:DD:EE:02;Other,AA:BB:CC:DD:EE:03")
        val app = AppDriver().openTasks().openTaskPoints()
        app.click("fl_bluetooth").advance(3000).waitUntil(what = "choice") { app.shows("选择点位") }
        assertTrue(app.screen(), app.shows("1号水泵房") && !app.shows("AA:BB:CC:DD:EE:03"))
        // This task was never switched offline, so the chosen point opens the online edit form.
        app.click("配电室").click("确定").waitFor(PointEditActivity::class.java)
        app.waitUntil(what = "form") { app.shows("温度(℃)") }
    }

    @Test
    fun aCodeOrTagOfNoPointOnTheRouteIsRefused() {
        grantScanning()
        System.setProperty("scan.text", "P101")
        val app = AppDriver().openTasks().openTaskPoints()
        // P101 is the code of no point on this route. The app stays on the point list and shows
        // the refusal.
        app.click("fl_scan").waitUntil(what = "refused code") { app.current is TaskPointActivity && app.shows("该二维码不属于本线路") }
        // ble.devices is unset at this point, so the search finds no tag at all.
        app.click("fl_bluetooth").advance(3000).waitUntil(what = "no tag") { app.shows("未找到蓝牙设备，靠近一点试试") }
        // Now a tag carries the expected name but an address that belongs to no point on the
        // route.
        System.setProperty("ble.devices", "RDL52810,AA:BB:CC:DD:EE:55")
        app.click("fl_bluetooth").advance(3000).waitUntil(what = "refused tag") { app.shows("该设备不属于本线路") }
    }
}
