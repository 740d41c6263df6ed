/*
 * Robolectric tests of the fee screens: walking from building to unit to floor down to houses,
 * paying arrears in cash or by QR code, paying chosen billing periods, and opening pay records.
 * openTile, floorOne and wangFang each go one step deeper after openMain. fee(), paid() and
 * lastRecord() read the fee section of the live server state, so they see what the app has just
 * sent. inRow finds a list row by one text and then another text inside that same row, which
 * separates buttons that share a label across rows.
 */
package com.dortatia.fee

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortatia.fee.activity.ArrearsDetailActivity
import com.dortatia.fee.activity.CommunityPayActivity
import com.dortatia.fee.activity.PayActivity
import com.dortatia.fee.activity.PaymentRecordActivity
import com.dortatia.fee.activity.RecordDetailActivity
import com.dortatia.fee.activity.ResourcesListActivity
import com.dortatia.fee.activity.SearchActivity
import com.dortatia.support.AppDriver
import com.dortatia.support.AppTest
import com.dortatia.support.openMain
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeeTest : AppTest() {

    /** Launcher -> sign in as zhangsan -> 物业经理 at 阳光花园 -> the Home tile with this text. */
    private fun openTile(tile: String): AppDriver = AppDriver().apply { openMain() }.click(tile)

    private fun fee(): JsonObject = AppDriver.server.state.getAsJsonObject("fee")

    /**
     * Returns the paid flag of each id, in argument order; first() throws NoSuchElementException
     * if an id is absent.
     */
    private fun paid(vararg ids: String) = ids.map { id -> fee().getAsJsonArray("arrears").map { it.asJsonObject }.first { it["id"].asString == id }["paid"].asBoolean }

    /**
     * last() throws NoSuchElementException when no pay record exists.
     */
    private fun lastRecord(): JsonObject = fee().getAsJsonArray("payRecords").last().asJsonObject

    /**
     * A failure message names the missing text and adds a dump of the screen.
     */
    private fun AppDriver.check(vararg texts: String) = texts.forEach { assertTrue("'$it' missing:\n${screen()}", shows(it)) }

    /** The view showing text inside the list row that shows rowText. */
    private fun AppDriver.inRow(rowText: String, text: String): View {
        // Flattens the view tree depth-first, each parent before its children.
        fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
        // Only a shown TextView whose whole text equals rowText counts, so hidden copies and
        // partial matches are skipped.
        val label = all(current.window.decorView).first { it is TextView && it.isShown && it.text.toString() == rowText }
        var row: View = label
        // Climbs until the next parent is a RecyclerView, so row becomes the list item view; a
        // label outside any list climbs to the decor view, whose parent is not a View, and the
        // cast throws.
        while ((row.parent as View) !is RecyclerView) row = row.parent as View
        // The second text is looked up inside the row only, shown or not.
        return all(row).first { it is TextView && it.text.toString() == text }
    }

    /** 移动收费 -> 东区 1栋 / 1单元 / 1层 -> the houses of that floor. */
    private fun floorOne(): AppDriver {
        val app = openTile("移动收费")
        app.waitFor(ResourcesListActivity::class.java)
        // At each level the test waits for a sibling label (2栋 is not used, only 1栋 exists in the
        // check) as proof that the level has loaded, and only then clicks the first entry.
        app.waitUntil(what = "buildings") { app.shows("1栋") }
        app.click("1栋").waitUntil(what = "units") { app.shows("2单元") }
        app.click("1单元").waitUntil(what = "floors") { app.shows("2层") }
        app.click("1层").waitUntil(what = "houses") { app.shows("房号：102") }
        return app
    }

    /** The house of 王芳 (1-1-101), whose resources are the flat and the parking space A-018. */
    private fun wangFang(): AppDriver {
        val app = floorOne().click("王芳")
        app.waitFor(CommunityPayActivity::class.java)
        app.waitUntil(what = "arrears") { app.shows("水费") }
        return app
    }

    @Test
    fun pickingBuildingUnitAndFloorListsTheHousesAndSearchFindsARoom() {
        val app = floorOne()
        // The title joins area, building, unit and floor with slashes.
        assertEquals("东区/1栋/1单元/1", app.text("tv_title"))
        app.check("房号：101", "王芳", "13900000001", "赵强")
        app.click("13900000001")
        // Tapping a phone number hands a tel: intent to the outside world, which the driver
        // records.
        assertEquals("tel:13900000001", app.outside.last().data.toString())
        // Houses on other floors must not be listed.
        assertTrue(app.screen(), !app.shows("房号：201"))
        app.click("fl_search").waitFor(SearchActivity::class.java)
        app.click("tv_search")
        // Searching with an empty input is refused with the prompt.
        app.check("请输入房号")
        // "110" matches room 1101 as part of the number.
        app.type("et_input", "110").click("tv_search").waitUntil(what = "search result") { app.shows("吴敏") }
        app.check("房号：1101")
    }

    @Test
    fun allArrearsOfTheFlatArePaidInCashAfterConfirming() {
        val app = wangFang()
        app.check("1-1-101", "房屋", "A-018", "车位", "收据", "发票", "物业费", "¥360.00", "¥42.00", "房号: 1-1-101")
        app.click("全选")
        // Selecting all of the flat's arrears gives 360.00 + 42.00 = 402.00.
        assertEquals("402.00", app.text("tv_amount_bottom"))
        app.click("缴费").click("现金收取")
        app.check("确认收取402.00")
        app.click("确定").waitUntil(what = "reload") { !app.shows("水费") }
        app.check("收款成功")
        // Only the flat's four entries are paid; ar5 belongs to the parking space and stays
        // unpaid.
        assertEquals(listOf(true, true, true, true, false), paid("ar1", "ar2", "ar3", "ar4", "ar5"))
        assertEquals("402.00", lastRecord()["totalMoney"].asString)
        // The test expects a cash collection to be stored with payType 4.
        assertEquals(4, lastRecord()["payType"].asInt)
        app.back().back().click("收费记录").waitUntil(what = "records") { app.shows("客户姓名  王芳") }
        // The row's 打印票据 button is clicked directly, because other rows show the same label.
        app.inRow("客户姓名  王芳", "打印票据").performClick()
        app.waitUntil(what = "printed") { app.shows("发送成功，请等候打印机打印") }
        // inRow throws if the text is absent, so these lines assert that the printed row now
        // offers 票据补打 and the other row still does.
        app.inRow("客户姓名  王芳", "票据补打")
        app.inRow("客户姓名  赵强", "票据补打")
        app.back().click("收费记录").waitUntil(what = "records") { app.shows("客户姓名  王芳") }
        // Reopening the records keeps 票据补打, so the printed state comes from the server, not from
        // the screen.
        app.inRow("客户姓名  王芳", "票据补打")
    }

    @Test
    fun theParkingSpaceIsPaidByQrAndTheListReloads() {
        val app = wangFang()
        // Choosing the parking resource switches the arrears list to that resource.
        app.click("A-018").waitUntil(what = "parking arrears") { app.shows("车位管理费") }
        app.click("车位管理费")
        app.check("80.00")
        app.click("缴费").click("扫码支付")
        val pay = app.waitFor(PayActivity::class.java)
        app.check("¥80.00")
        assertNotNull((app.view("ivQrCode") as ImageView).drawable)
        // By the time the QR page shows, the server already holds ar5 as paid while the flat's ar1
        // is still unpaid.
        assertEquals(listOf(true, false), paid("ar5", "ar1"))
        app.click("iv").waitFor(CommunityPayActivity::class.java)
        app.waitUntil(what = "reload") { !app.shows("车位管理费") }
        // Leaving through the iv button reloads the house screen and finishes the pay screen.
        assertTrue(pay.isFinishing)
    }

    @Test
    fun chosenPeriodsArePaidOldestFirst() {
        val app = wangFang()
        app.inRow("物业费", "明细").performClick()
        app.waitFor(ArrearsDetailActivity::class.java)
        app.waitUntil(what = "periods") { app.shows("计费期: 2024-02-01至2024-02-29") }
        // A second click on 全选 clears the selection again, bringing the total to 0.00.
        app.click("全选").click("全选")
        app.check("0.00")
        assertEquals(3, (app.view("rv") as RecyclerView).adapter!!.itemCount)
        app.click("缴费")
        // Paying with nothing chosen is refused.
        app.check("请选择费用")
        app.click("计费期: 2024-02-01至2024-02-29")
        // Choosing the second period also takes the earlier one, giving 240.00 for two periods;
        // the one left afterwards shows as ¥120.00.
        assertEquals("240.00", app.text("tv_amount_bottom"))
        app.click("缴费").click("现金收取").click("确定")
        app.waitUntil(what = "reload") { !app.shows("计费期: 2024-01-01至2024-01-31") }
        app.check("计费期: 2024-03-01至2024-03-31")
        // The two oldest periods are paid and the latest is not.
        assertEquals(listOf(true, true, false), paid("ar1", "ar2", "ar3"))
        app.back().waitFor(CommunityPayActivity::class.java)
        app.waitUntil(what = "reload") { app.shows("¥120.00") }
    }

    @Test
    fun aPayRecordOpensItsDetail() {
        val app = openTile("收费记录")
        app.waitFor(PaymentRecordActivity::class.java)
        app.waitUntil(what = "records") { app.shows("客户姓名  赵强") }
        app.check("缴费金额  100.00", "票据补打")
        // Tapping the row's customer line opens that record's detail.
        app.click("客户姓名  赵强").waitFor(RecordDetailActivity::class.java)
        app.waitUntil(what = "detail") { app.shows("XP0001") }
        app.check("账单详情", "赵强", "阳光花园东区1栋1单元102", "物业费", "100.00", "收费周期 : 2024-02-01至2024-02-29", "合计: 100.00")
    }
}
