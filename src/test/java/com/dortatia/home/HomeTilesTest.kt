/*
 * Robolectric tests of the Home tiles on an 800dp-tall screen: move-car search, the address book's
 * order, letter bar and search, department contacts, QR scans opening a WebView, and Bluetooth
 * door opening. Scan results and locks in range come in through the system properties scan.text
 * and door.lock. forgetDeviceInput clears both after every test so that nothing carries over to
 * the next one. column reads one text per attached row of a list by view id, dialed checks the
 * last outside intent, and openRecords reads the door-opening records from the live server state.
 */
package com.dortatia.home

import android.content.Intent
import android.view.MotionEvent
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortatia.home.activity.AddressBookActivity
import com.dortatia.home.activity.ContactsDetailsActivity
import com.dortatia.home.activity.MoveCarActivity
import com.dortatia.home.activity.WebViewActivity
import com.dortatia.property.MainActivity
import com.dortatia.support.AppDriver
import com.dortatia.support.AppTest
import com.dortatia.support.openMain
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Home tiles of zhangsan's 物业经理 at 阳光花园: move car, address book and contact detail, QR scan
 * to a web page, Bluetooth door opening. Seed "homeTiles": cars 粤A12345 / 粤A12388 / 粤B66666 at
 * 阳光花园 (粤A12399 at 翠湖小区); company 阳光物业's 张三 李四 (users), 王五 赵六 24小时值班 (staff);
 * locks SN0001 1号楼门禁 and SN0002 东门 at 阳光花园, SN0101 at 翠湖小区.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class HomeTilesTest : AppTest() {

    @After
    fun forgetDeviceInput() = listOf("scan.text", "door.lock").forEach { System.clearProperty(it) }

    /**
     * Waits for the 通讯录 tile as proof that the Home tiles have loaded.
     */
    private fun home(): AppDriver = AppDriver().also { it.openMain() }.apply { waitUntil(what = "tiles") { shows("通讯录") } }

    /** The texts of the views with this id in the rows of a list. */
    private fun AppDriver.column(list: String, id: String): List<String> {
        val rv = view(list) as ViewGroup
        // Resolves the id name at run time against the current activity's package.
        val res = current.resources.getIdentifier(id, "id", current.packageName)
        // Rows without that view are skipped by mapNotNull.
        return (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(res)?.text?.toString() }
    }

    /**
     * Asserts that the last outside intent is a dial and returns its URI string.
     */
    private fun AppDriver.dialed(): String = outside.last().let { assertEquals(Intent.ACTION_DIAL, it.action); it.data.toString() }

    private fun openRecords() = AppDriver.server.state.getAsJsonObject("homeTiles").getAsJsonArray("openDoorRecords")

    /**
     * Grants runtime permissions through Robolectric's shadow application, so the tiles that ask
     * for them go ahead.
     */
    private fun grant(vararg permissions: String) = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)

    @Test
    fun moveCarSearchesFromThreeCharactersAndDialsTheOwner() {
        val app = home()
        app.click("一键挪车").waitFor(MoveCarActivity::class.java)
        app.type("et_input", "A1")
        // Two characters start no search, so the list stays empty.
        assertEquals(emptyList<String>(), app.column("rv", "tv_car_num"))
        app.type("et_input", "a123").waitUntil(what = "cars") { app.column("rv", "tv_car_num").isNotEmpty() }
        // The lower-case input still matches the two plates that start with A123, and no other
        // plate.
        assertEquals(listOf("车辆：粤A12345", "车辆：粤A12388"), app.column("rv", "tv_car_num"))
        app.click("呼叫")
        assertEquals("tel:13900000002", app.dialed())
        // Two searches under way at once: only the newer one's cars are listed, once each.
        (app.view("et_input") as EditText).apply { setText("a12"); setText("a123") }
        // idle() runs both pending searches to completion before the rows are read.
        app.idle()
        assertEquals(listOf("车辆：粤A12345", "车辆：粤A12388"), app.column("rv", "tv_car_num"))
    }

    @Test
    fun addressBookSortsByPinyinLetterJumpsByLetterAndSearches() {
        val app = home()
        val staff = AppDriver.server.state.getAsJsonObject("homeTiles").getAsJsonArray("staff")
        // Twelve more staff of the same company make the list long enough that a letter jump has
        // to scroll.
        for (i in 1..12) staff.add(JsonObject().apply {
            addProperty("companyId", "c1"); addProperty("employeeId", "z$i"); addProperty("userName", "周$i")
            addProperty("phone", "1390000${100 + i}"); addProperty("deptName", "工程部")
        })
        app.click("通讯录").waitFor(AddressBookActivity::class.java)
        app.waitUntil(what = "contacts") { app.column("rv", "tvUserName").isNotEmpty() }
        // Rows are ordered by pinyin: the L name, the W name, then the Z names by full pinyin
        // (zhang, zhao, zhou).
        assertEquals(listOf("李四", "王五", "张三", "赵六", "周1"), app.column("rv", "tvUserName").take(5))
        // the letter bar: A-Z then #, 27 cells; W (王五) comes to the top, then # (24小时值班) into view
        val side = app.view("sideBar")
        // The bar has 27 equal cells (A-Z, then #); a y of 22.5/27 of its height is the middle of
        // the 23rd cell, W.
        side.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, side.height * 22.5f / 27, 0))
        app.advance(100)
        // After the jump, position 1, the W entry, is the first visible row.
        assertEquals(1, ((app.view("rv") as RecyclerView).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        // A y of 26.5/27 is the middle of the last cell, #.
        side.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5f, side.height * 26.5f / 27, 0))
        app.advance(100)
        // The name starting with a digit sorts under # at the end of the list.
        assertEquals("24小时值班", app.column("rv", "tvUserName").last())
        app.type("editText", "赵")
        assertEquals(listOf("赵六"), app.column("rv", "tvUserName"))
        // Digits search the phone numbers; this part matches a single number.
        app.type("editText", "00000003")
        assertEquals(listOf("王五"), app.column("rv", "tvUserName"))
    }

    @Test
    fun departmentTabOpensAContactWhosePhoneOpensTheDialer() {
        val app = home()
        app.click("通讯录").waitFor(AddressBookActivity::class.java)
        app.waitUntil(what = "contacts") { app.column("rv", "tvUserName").isNotEmpty() }
        app.click("部门")
        // The department tab lists the departments in this order.
        assertEquals(listOf("工程部", "客服部", "保安部"), app.column("rec2", "tvDeptName"))
        app.click("保安部")
        assertEquals(listOf("王五", "24小时值班"), app.column("rec2", "tvUserName"))
        app.click("王五").waitFor(ContactsDetailsActivity::class.java)
        // The contact detail shows the company name and the phone number.
        assertEquals(listOf("阳光物业", "13800000003"), listOf(app.text("tv_gs"), app.text("tv_phone")))
        app.click("iv_phone")
        assertEquals("tel:13800000003", app.dialed())
    }

    @Test
    fun scannedCodeWithALinkOpensItWithTheUserAndArea() {
        // A JSON scan result of type 1 carries a link in httpUrl.
        System.setProperty("scan.text", """{"type":1,"httpUrl":"http://127.0.0.1:9/visit?id=7"}""")
        grant("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
        val app = home()
        app.click("icon_scan").waitFor(WebViewActivity::class.java)
        // The app appends exitType=1, the user id and the area id to the scanned link.
        assertEquals("http://127.0.0.1:9/visit?id=7&exitType=1&userId=u1&wuyeAreaId=a1",
            shadowOf(app.view("webview") as WebView).lastLoadedUrl)
        // The page may not mix in insecure content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, (app.view("webview") as WebView).settings.mixedContentMode)
    }

    @Test
    fun scannedPlainTextOpensAsTheUrlAndItsCloseButtonCloses() {
        System.setProperty("scan.text", "http://127.0.0.1:9/notice")
        grant("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
        val app = home()
        app.click("icon_scan").waitFor(WebViewActivity::class.java)
        // A plain-text scan is loaded as it is, with nothing appended.
        assertEquals("http://127.0.0.1:9/notice", shadowOf(app.view("webview") as WebView).lastLoadedUrl)
        app.click("关闭").waitFor(MainActivity::class.java)
    }

    @Test
    fun theLockInRangeOpensAndTheOpeningIsRecorded() {
        // One lock in range, given with a value after the colon.
        System.setProperty("door.lock", "SN0001:-50")
        grant("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
        val app = home()
        // advance(1000) gives the scan time to find the lock.
        app.click("蓝牙开门").advance(1000)
        app.waitUntil(what = "record") { openRecords().size() == 1 }
        val record = openRecords()[0].asJsonObject
        // The record stores the lock, openType 1, the area and the user.
        assertEquals(listOf("SN0001", "1", "a1", "u1"), listOf("doorlockSn", "openType", "areaId", "userId").map { record.get(it).asString })
        assertFalse(app.screen(), app.shows("开门失败"))
    }

    @Test
    fun severalLocksInRangeAskWhichOneToOpen() {
        System.setProperty("door.lock", "SN0001,SN0002")
        grant("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
        val app = home()
        app.click("蓝牙开门").advance(1000)
        // With two locks in range the app asks which to open, listing them by name.
        app.waitUntil(what = "lock names") { app.shows("请选择门锁") && app.shows("1号楼门禁") }
        app.click("东门").waitUntil(what = "record") { openRecords().size() == 1 }
        // Only the chosen lock is opened and recorded.
        assertEquals("SN0002", openRecords()[0].asJsonObject.get("doorlockSn").asString)
    }

    @Test
    fun noLockInRangeSaysSo() {
        // door.lock is unset here, so no lock is found.
        grant("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
        val app = home()
        app.click("蓝牙开门").advance(1000)
        app.waitUntil(what = "message") { app.shows("匹配不到门禁，尝试靠近点再试一次") }
    }

    @Test
    fun aLockOfAnotherAreaIsNotOpened() {
        System.setProperty("door.lock", "SN0101")
        grant("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
        val app = home()
        app.click("蓝牙开门").advance(1000)
        app.waitUntil(what = "refusal") { app.shows("该门禁不属于当前小区") }
        // A lock of another area is refused, and no opening is recorded.
        assertEquals(0, openRecords().size())
    }
}
