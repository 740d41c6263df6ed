/*
 * Covers mobile meter reading: downloading an area's houses and meters to the device, entering
 * readings that must rise (or fall, for a prepaid electricity meter), saving them locally, and
 * submitting them with over-limit ones flagged. It also covers handling flagged and finished
 * records on the server, paging and date-filtering finished records, and clearing cached data on a
 * role change. Most tests call meterHome() and then download(), because the reading list is
 * reached only through the update prompt while nothing is stored. Local state is checked by
 * counting rows through DatabaseHelper's default instance, and server effects under the state's
 * "meter" key.
 */
package com.dortatia.meter

import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import app.db.DatabaseHelper
import app.modules.meter.dao.MeterInfoDao
import com.dortatia.common.db.BasicInformation
import com.dortatia.common.db.MeterInfoBean
import com.dortatia.meter_reading.R
import com.dortatia.meter_reading.activity.MeterReadingRecordActivity
import com.dortatia.meter_reading.activity.MobileMeterReadingActivity
import com.dortatia.meter_reading.activity.ReadingListActivity
import com.dortatia.support.AppDriver
import com.dortatia.support.AppTest
import com.dortatia.inspection.drag
import com.dortatia.support.pickDates
import com.dortatia.support.openMain
import com.dortatia.support.pickRole
import org.junit.Assert.assertEquals

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeterReadingTest : AppTest() {

    /** 物业经理 of 阳光花园 (area a1 of the seed's "meter" key) opens the 移动抄表 tile. */
    private fun meterHome(): AppDriver = AppDriver().also {
        it.openMain()
        it.waitUntil(what = "tile") { it.shows("移动抄表") }
        // The tile has to show before it can be clicked.
        it.click("移动抄表").waitFor(MobileMeterReadingActivity::class.java)
    }

    /** 抄表 with nothing saved: the update prompt, the download, then the reading list with its picker. */
    private fun download(app: AppDriver) {
        // With no meters stored, opening the reading list asks to update first.
        app.click("rl1")
        assertTrue(app.screen(), app.shows("检测到仪表更新，是否更新？"))
        app.click("现在更新").waitUntil(what = "download") { app.shows("完成") }
        app.click("完成").waitFor(ReadingListActivity::class.java)
    }

    /** Picks 1栋 / 1单元 / 1层 (houses 101 and 102, water meters at 120 and 80). */
    private fun firstFloor(app: AppDriver) = listOf("1栋", "1单元", "1层").forEach { app.click(it) }

    /** Types a reading into the row at this position; the row checks it one second later. */
    private fun enter(app: AppDriver, row: Int, reading: String) {
        (app.view("rv") as RecyclerView).getChildAt(row).findViewById<EditText>(R.id.etInput).setText(reading)
        // Sleeps real time, longer than the row's one-second check, so idle() then runs the check
        // and its message.
        Thread.sleep(1300)
        app.idle()
    }

    private fun records(app: AppDriver) = app.click("rl2").waitFor(MeterReadingRecordActivity::class.java)

    /**
     * Counts the rows stored for this entity class in the local database.
     */
    private fun count(type: Class<*>) = DatabaseHelper.getDefaultInstance().getDao(type).countOf()

    @Test
    fun downloadBringsTheAreasHousesAndMetersToTheDevice() {
        val app = meterHome()
        download(app)
        assertTrue(app.screen(), app.shows("1栋") && app.shows("2栋"))
        firstFloor(app)
        assertTrue(app.screen(), app.shows("房号：101") && app.shows("房号：102") && app.shows("120"))
        // The area's download stores six meters.
        assertEquals(6L, count(MeterInfoBean::class.java))
        // A replace whose insert fails (one meter twice) keeps the stored meters and says so.
        val dao = MeterInfoDao(app.current)
        val meter = dao.meterInfoDao.queryForAll().first()
        assertEquals(-1L, dao.replaceMeterInfos(listOf(meter, meter)))
        assertEquals(6L, count(MeterInfoBean::class.java))
    }

    @Test
    fun aFailedDownloadClosesTheUpdateAndSaysWhy() {
        val app = meterHome()
        // Removing a1's data on the server makes the download fail. The failure message shows, and
        // the progress message is gone.
        AppDriver.server.state.getAsJsonObject("meter").getAsJsonObject("areas").remove("a1")
        app.click("rl1").click("现在更新")
        app.waitUntil(what = "failure") { app.shows("该小区暂无抄表数据") }
        assertTrue(app.screen(), !app.shows("正在更新"))
    }

    @Test
    fun aReadingBelowTheLastIsRefusedAndSavedReadingsStayOnTheDevice() {
        val app = meterHome()
        download(app)
        firstFloor(app)
        // 100 is below house 101's last reading of 120, so it is refused.
        enter(app, 0, "100")
        assertTrue(app.screen(), app.shows("本次读数不能小于等于上次读数"))
        enter(app, 0, "150")
        // Saving asks for confirmation. After continuing, the button turns into the modify action.
        app.click("tv_save").click("继续")
        assertEquals("修改", app.text("tv_save"))
        app.back().waitFor(MobileMeterReadingActivity::class.java)
        // Reopening the list shows 150 again, read back from the device.
        app.click("rl1").waitFor(ReadingListActivity::class.java)
        firstFloor(app)
        assertEquals("150", (app.view("etInput") as EditText).text.toString())
    }

    @Test
    fun aPrepaidElectricityMeterTakesOnlyAFallingReading() {
        val app = meterHome()
        download(app)
        firstFloor(app)
        (app.view("spinner") as Spinner).setSelection(1)
        app.idle()
        assertTrue(app.screen(), app.shows("表名：预付费电表") && app.shows("900"))
        // For this meter a rise to 950 is refused, and the fall to 850 below is accepted.
        enter(app, 1, "950")
        assertTrue(app.screen(), app.shows("本次读数不能大于等于上次读数"))
        enter(app, 1, "850")
        app.click("tv_save").click("继续")
        assertEquals("修改", app.text("tv_save"))
    }

    @Test
    fun savedReadingsAreSubmittedAndAReadingAboveTheLimitIsFlaggedUntilConfirmed() {
        val app = meterHome()
        download(app)
        firstFloor(app)
        // House 101 goes from 120 to 150, a usage of 30. House 102 goes from 80 to 200, a usage of
        // 120, above the limit of 50 shown later, so only 102 is flagged.
        enter(app, 0, "150")
        enter(app, 1, "200")
        app.click("tv_save").click("tv_confirm")
        app.back().waitFor(MobileMeterReadingActivity::class.java)
        records(app)
        // Checks every saved reading and submits them. Afterwards the saved list is empty and one
        // reading is reported as abnormal.
        app.click("ivCheck").click("tv_submit_record")
        assertTrue(app.screen(), app.shows("提交成功，1条读数异常") && app.shows("暂无数据"))
        // The two submitted meters leave the device, so six become four.
        assertEquals(4L, count(MeterInfoBean::class.java))
        app.click("已完成")
        assertTrue(app.screen(), app.shows("房号:101") && app.shows("150") && !app.shows("房号:102"))
        app.click("异常记录")
        assertTrue(app.screen(), app.shows("房号:102") && app.shows("200"))
        // Confirming the flagged record moves it to the finished list.
        app.click("房号:102").click("提交")
        app.click("已完成")
        assertTrue(app.screen(), app.shows("房号:102"))
    }

    @Test
    fun aFlaggedReadingIsModifiedAndAFinishedOneIsFoundByHouseAndCancelled() {
        val app = meterHome()
        // The records screen works without any download. The seed already holds a flagged reading
        // for house 101.
        records(app).also { app.click("异常记录") }
        assertTrue(app.screen(), app.shows("失败原因:用量超过上限50"))
        // An empty reading is refused and the record keeps 200.
        app.click("房号:101").click("修改").type("et_input", "").click("确定")
        assertTrue(app.screen(), app.shows("请输入有效的读数") && app.shows("200"))
        app.click("房号:101").click("修改")
        // Once 100 is accepted, no flagged record is left.
        app.type("et_input", "100").click("确定")
        assertTrue(app.screen(), app.shows("暂无数据"))
        // Searching 201 offers the matching house, and choosing it narrows the finished list to
        // that house.
        app.click("已完成").type("et_search", "201").click("tv_search")
        app.click("1栋1单元201")
        assertTrue(app.screen(), app.shows("房号:201") && !app.shows("房号:101"))
        // After cancelling, the server's meter w201 holds endNum "30".
        app.click("房号:201").click("撤销")
        assertTrue(app.screen(), app.shows("已撤销") && app.shows("暂无数据"))
        val meter = AppDriver.server.state.getAsJsonObject("meter").getAsJsonObject("areas").getAsJsonObject("a1")
            .getAsJsonArray("insHouseVOList").map { it.asJsonObject }.first { it["insId"].asString == "w201" }
        assertEquals("30", meter["endNum"].asString)
    }

    @Test
    fun finishedReadingsLoadTenAtATimeAndFilterByReadingDate() {
        val app = meterHome()
        val records = AppDriver.server.state.getAsJsonObject("meter").getAsJsonArray("records")
        // Adds twelve copies of the first finished record, each with a new id and a read date on
        // days 1 to 12 of one month.
        for (day in 1..12) records.add(records[0].asJsonObject.deepCopy().apply { addProperty("id", "f$day"); addProperty("readDate", "2025-02-%02d".format(day)) })
        records(app).also { app.click("已完成") }
        val rows = { (app.view("rv") as RecyclerView).adapter!!.itemCount }
        // Ten rows load at first. The drag brings in the remaining three, 13 in all.
        assertEquals(10, rows())
        app.drag("dw", "rv", -200f).waitUntil(what = "page 2") { rows() == 13 }
        app.pickDates("tv_filter", intArrayOf(2025, 2, 3), intArrayOf(2025, 2, 5))
        // The range from day 3 to day 5 leaves three records.
        app.waitUntil(what = "range") { rows() == 3 }
        app.pickDates("tv_filter", intArrayOf(2025, 2, 5), intArrayOf(2025, 2, 3))
        // A range that ends before it starts is refused, and the list keeps its three rows.
        assertTrue(app.screen(), app.shows("结束时间不能小于开始时间") && rows() == 3)
    }

    @Test
    fun choosingAnotherRoleClearsTheCachedBaseData() {
        val app = meterHome()
        download(app)
        assertTrue(count(BasicInformation::class.java) > 0)
        // Choosing another role from the Mine tab empties both the base information and the meters
        // stored on the device.
        app.back().back()
        app.click("ll_mine").click("ll_role").pickRole("维修员")
        assertEquals(0L, count(BasicInformation::class.java))
        assertEquals(0L, count(MeterInfoBean::class.java))
    }
}
