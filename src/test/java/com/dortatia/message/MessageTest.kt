/*
 * Tests the message tab of the main screen: filtering by type tab and by date range, the detail
 * page with its HTML in a WebView, paging by drag, and the date helpers that produce the range's
 * timestamps. The list is taken from the fragment tagged "message" because Home has a view with
 * the same id. drag() scrolls the list to its end or top, then sends a down, move and up sequence
 * to the refresh layout "sl".
 */
package com.dortatia.message

import android.os.SystemClock
import android.view.MotionEvent
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import app.util2.DateUtils
import com.dortatia.message.activity.MessageDetailActivity
import com.dortatia.property.MainActivity
import com.dortatia.support.AppDriver
import com.dortatia.support.AppTest
import com.dortatia.support.openMain
import com.dortatia.support.pickDates
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class MessageTest : AppTest() {

    /**
     * Opens the main screen and then the service tab, waiting until a seeded message shows.
     */
    private fun messages(): AppDriver = AppDriver().also {
        it.openMain()
        it.click("ll_service").waitUntil(what = "messages") { it.shows("周会") }
    }

    /** The message list (Home has an "rv" too). */
    private fun list(app: AppDriver) = (app.current as MainActivity).supportFragmentManager.findFragmentByTag("message")!!
        .requireView().findViewById<RecyclerView>(com.woke.property.R.id.rv)

    private fun rows(app: AppDriver) = list(app).adapter!!.itemCount

    /** A drag on the list: up (dy < 0) at its end loads more, down at its top refreshes. */
    private fun drag(app: AppDriver, dy: Float) {
        // Scrolling first puts the list at the edge where the gesture acts: its end for loading
        // more, its top for refreshing.
        list(app).scrollToPosition(if (dy < 0) rows(app) - 1 else 0)
        app.idle()
        val sl = app.view("sl")
        // All three events share one down time and event time; only the action and y change.
        val t = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 300f + dy, MotionEvent.ACTION_UP to 300f + dy)) {
            sl.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        }
        app.idle()
    }

    @Test
    fun typeTabsAndDateRangeFilterAndARowOpensItsDetail() {
        val app = messages()
        app.click("报修信息").waitUntil(what = "repair messages") { !app.shows("周会") }
        assertTrue(app.screen(), app.shows("报修已受理") && !app.shows("停水通知"))
        app.click("全部").waitUntil(what = "all") { app.shows("周会") }
        // The range picked through tv_sx hides the messages outside it. The repair message stays,
        // while the other two seeded ones are gone.
        app.pickDates("tv_sx", intArrayOf(2025, 5, 15), intArrayOf(2025, 5, 31))
        app.waitUntil(what = "range") { !app.shows("周会") }
        assertTrue(app.screen(), app.shows("报修已受理") && !app.shows("停水通知"))
        app.click("报修已受理")
        val detail = app.waitFor(MessageDetailActivity::class.java)
        app.waitUntil(what = "detail") { app.text("tv_time") == "2025-05-20 10:30:00" }
        assertEquals("报修已受理", app.text("tv_title"))
        // The body reaches the WebView through loadDataWithBaseURL, whose last data the
        // Robolectric shadow keeps.
        val html = shadowOf(detail.findViewById<WebView>(com.woke.property.R.id.web)).lastLoadDataWithBaseURL.data
        assertTrue(html, html.contains("1栋101的报修已派单"))
    }

    @Test
    fun theRangesTimestampsAreSecondsFromTheStartOfItsFirstDayToTheLastMinuteOfItsLast() {
        // The first helper returns the start of the day in the device's zone. The second returns
        // 23 × 60 + 59 = 1439 minutes later. Both are epoch seconds as strings.
        val day = LocalDate.of(2018, 10, 22).atStartOfDay(ZoneId.systemDefault())
        assertEquals(day.toEpochSecond().toString(), DateUtils.parseChineseDateToTimestamp("2018年10月22日"))
        assertEquals(day.plusMinutes(23 * 60 + 59).toEpochSecond().toString(), DateUtils.parseChineseDateTimeToTimestamp("2018年10月22日"))
    }

    @Test
    fun detailFitsImagesToTheWidth() {
        val app = messages()
        app.click("停水通知")
        val detail = app.waitFor(MessageDetailActivity::class.java)
        app.waitUntil(what = "detail") { app.text("tv_title") == "停水通知" }
        val html = shadowOf(detail.findViewById<WebView>(com.woke.property.R.id.web)).lastLoadDataWithBaseURL.data
        // The detail rewrites images so that they fill the width and keep their aspect ratio.
        assertTrue(html, html.contains("width=\"100%\"") && html.contains("height=\"auto\""))
    }

    @Test
    fun pagesOf13LoadOnDragUpAndRefreshStartsOver() {
        val app = AppDriver()
        app.openMain()
        val list = AppDriver.server.state.getAsJsonArray("messages")
        // Thirteen messages for area a1 are added to the server state before the tab is first
        // opened.
        for (i in 1..13) list.add(JsonObject().apply {
            addProperty("amId", "n$i"); addProperty("areaId", "a1"); addProperty("type", 3); addProperty("readFlag", 1)
            addProperty("title", "通知$i"); addProperty("contentDesc", "第${i}条"); addProperty("content", "<p>$i</p>")
            addProperty("createTime", String.format("2025-04-%02d 08:00:00", i))
        })
        // The first page holds 13 rows. A drag up brings the total to 16, a second drag finds
        // nothing more, and a drag down refreshes back to 13.
        app.click("ll_service").waitUntil(what = "first page") { rows(app) == 13 }
        drag(app, -200f)
        app.waitUntil(what = "second page") { rows(app) == 16 }
        drag(app, -200f)
        assertEquals(16, rows(app))
        drag(app, 200f)
        app.waitUntil(what = "refresh") { rows(app) == 13 }
    }
}
