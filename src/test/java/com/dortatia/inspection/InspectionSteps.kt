package com.dortatia.inspection

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dortatia.inspection.activity.TaskActivity
import com.dortatia.inspection.activity.TaskPointActivity
import com.dortatia.support.AppDriver
import com.dortatia.support.openMain
import com.google.gson.JsonObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/*
 * Steps of the inspection tests. Seed (key "inspection"), 阳光花园: task T01 设备日常巡检 (巡检中, points
 * P001 1号水泵房 label AA:BB:CC:DD:EE:01 with two parameters, P002 配电室 label ...:02 inspected by
 * 张三, P003 消防泵房 without label), T02 消防周检 (due), T03 年度设备检修 (due 2099), T04-T11 more
 * tasks (11 in all: a second page).
 */

/** Launcher -> sign in -> 物业经理 -> Home tile 巡检管理: the task list, first page loaded. */
fun AppDriver.openTasks(): AppDriver {
    openMain()
    click("巡检管理").waitFor(TaskActivity::class.java)
    return waitUntil(what = "tasks") { shows("设备日常巡检") }
}

/** From the task list, the points of task 设备日常巡检 (online unless the task was left offline). */
fun AppDriver.openTaskPoints(): AppDriver {
    click("设备日常巡检").waitFor(TaskPointActivity::class.java)
    return waitUntil(what = "points") { shows("1号水泵房") }
}

/** The phone grants what scanning asks (camera and storage for QR, location and Bluetooth for tags). */
fun grantScanning() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH
)

/** Clicks the view with this id in the row of list listId that shows text. */
fun AppDriver.clickInRow(listId: String, text: String, idName: String): AppDriver {
    val list = view(listId) as RecyclerView
    fun shown() = (0 until list.childCount).map { list.getChildAt(it) }
        .firstOrNull { row -> ArrayList<View>().also { row.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() }
    var position = 0
    while (shown() == null && position < list.adapter!!.itemCount) list.scrollToPosition(position++).also { idle() }
    val row = shown() ?: error("no row $text; screen:\n${screen()}")
    row.findViewById<View>(current.resources.getIdentifier(idName, "id", current.packageName)).performClick()
    idle()
    return this
}

/** Types one value into each parameter row of the point form, in order. */
fun AppDriver.typeValues(vararg values: String): AppDriver {
    val rows = view("rv") as RecyclerView
    values.forEachIndexed { i, value -> (rows.getChildAt(i).findViewById<EditText>(R.id.tv_value)).setText(value) }
    idle()
    return this
}

/** A drag on the list inside refresh layout layoutId: up (dy < 0) at its end loads more. */
fun AppDriver.drag(layoutId: String, listId: String, dy: Float): AppDriver {
    val list = view(listId) as RecyclerView
    list.scrollToPosition(if (dy < 0) list.adapter!!.itemCount - 1 else 0)
    idle()
    val t = SystemClock.uptimeMillis()
    for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 300f + dy, MotionEvent.ACTION_UP to 300f + dy)) {
        view(layoutId).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
    }
    idle()
    return this
}

fun inspection(key: String, idKey: String, id: String): JsonObject = AppDriver.server.state.getAsJsonObject("inspection")
    .getAsJsonArray(key).map { it.asJsonObject }.first { it[idKey].asString == id }

fun records(): List<JsonObject> = AppDriver.server.state.getAsJsonObject("inspection").getAsJsonArray("records").map { it.asJsonObject }
