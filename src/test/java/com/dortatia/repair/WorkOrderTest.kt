package com.dortatia.repair

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dortatia.repair.activity.RepairHomeActivity
import com.dortatia.repair.fragment.MyTaskFragment
import com.dortatia.support.AppDriver
import com.dortatia.support.AppTest
import com.dortatia.support.openMain
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Staff work orders (报修管理): the four lists, grab / accept / dispatch from a list. Seed orders at
 * 阳光花园: 未处理 r1001 (1栋1单元101), r1002 (2栋电梯厅); 待确认 r1003; 维修中 r1004; 已完成 r1005, r1006.
 * zhangsan's 物业经理 is an admin (dispatches), lisi's 客服 is not (grabs and accepts).
 */
@RunWith(RobolectricTestRunner::class)
class WorkOrderTest : AppTest() {

    @Test
    fun eachTabListsItsOrdersAndPullsMore() {
        val app = AppDriver()
        app.openWorkOrders()
        assertEquals(listOf("1栋1单元101", "2栋电梯厅"), app.rowNames())
        app.click("维修中").waitUntil(what = "维修中") { app.rowNames() == listOf("1栋1单元201") }
        app.click("已完成").waitUntil(what = "已完成") { app.rowNames() == listOf("1栋1单元101", "小区北门") }
        val orders = AppDriver.server.state.getAsJsonArray("repairs")
        repeat(11) { orders.add(orders[4].asJsonObject.deepCopy().apply { addProperty("repId", "x$it"); addProperty("repTime", "2026-12-0${it % 9 + 1}") }) }
        app.drag(200f)
        app.waitUntil(what = "page 1") { app.rowNames().size == 10 }
        app.drag(-200f)
        app.waitUntil(what = "page 2") { app.rowNames().size == 13 }
    }

    @Test
    fun repairerGrabsAnOpenOrderThenAcceptsIt() {
        val app = AppDriver()
        app.openWorkOrders("lisi", "客服")
        app.clickRow(0, "btn_go")
        app.waitUntil(what = "grabbed") { app.shows("抢单成功") && app.rowNames() == listOf("2栋电梯厅") }
        app.click("待确认").waitUntil(what = "待确认") { app.rowNames() == listOf("1栋1单元101", "1栋1单元102") }
        app.clickRow(0, "btn_go")
        app.waitUntil(what = "accepted") { app.shows("接单成功") }
        assertEquals(2, order("r1001").get("status").asInt)
    }

    @Test
    fun managerDispatchesToAtMostFiveRepairers() {
        val app = AppDriver()
        app.openWorkOrders()
        app.clickRow(0, "btn_go")
        app.waitUntil(what = "repairers") { app.shows("吴师傅") }
        for (name in listOf("王师傅", "赵师傅", "钱师傅", "孙师傅", "周师傅", "吴师傅")) app.click(name)
        app.click("确定").waitUntil(what = "dispatched") { app.shows("派单成功") }
        assertEquals("王师傅,赵师傅,钱师傅,孙师傅,周师傅", order("r1001").get("fixUserName").asString)
        assertEquals(1, order("r1001").get("status").asInt)
    }

    @Test
    fun dispatchWithNoRepairerChosenIsRefused() {
        val app = AppDriver()
        app.openWorkOrders()
        app.clickRow(0, "btn_go")
        app.waitUntil(what = "repairers") { app.shows("王师傅") }
        app.click("确定")
        assertEquals(app.screen(), true, app.shows("请选择维修工"))
        assertEquals(0, order("r1001").get("status").asInt)
    }

    @Test
    fun grabbingAnOrderTakenMeanwhileIsRefused() {
        val app = AppDriver()
        app.openWorkOrders("lisi", "客服")
        order("r1001").addProperty("status", 1)
        app.clickRow(0, "btn_go")
        app.waitUntil(what = "refusal") { app.shows("该报修状态已变更，请刷新") }
    }
}

/** Launcher -> sign in -> role -> 报修管理, its first tab loaded. */
fun AppDriver.openWorkOrders(user: String = "zhangsan", role: String = "物业经理"): RepairHomeActivity {
    openMain(user, role)
    click("报修管理")
    val home = waitFor(RepairHomeActivity::class.java)
    waitUntil(what = "orders") { rowNames().isNotEmpty() }
    return home
}

/** The list of the tab shown. */
fun AppDriver.list(): RecyclerView = (current as RepairHomeActivity).supportFragmentManager.fragments
    .first { it is MyTaskFragment && !it.isHidden }.requireView().findViewById(R.id.rv)

/** The place names of the rows the shown tab holds (its adapter's data, shown or scrolled away). */
fun AppDriver.rowNames(): List<String> = (list().adapter as com.dortatia.repair.adapter.TaskAdapter).data.map { it.repArea }

/** Clicks a row of the shown list, or the view with this id name in it. */
fun AppDriver.clickRow(position: Int, idName: String? = null): AppDriver {
    list().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    list().layout(0, 0, 480, 4000)
    val row = list().findViewHolderForAdapterPosition(position)!!.itemView
    (if (idName == null) row else row.findViewById(current.resources.getIdentifier(idName, "id", current.packageName))).performClick()
    idle()
    return this
}

/** Drags the shown list's refresh layout by dy pixels: down pulls to refresh, up loads more. */
fun AppDriver.drag(dy: Float): AppDriver {
    if (dy < 0) list().scrollToPosition(list().adapter!!.itemCount - 1).also { idle() }
    val layout = list().parent as View
    val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 300f, 0)
    val move = MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100f, 300f + dy, 0)
    val up = MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100f, 300f + dy, 0)
    listOf(down, move, up).forEach { layout.dispatchTouchEvent(it); it.recycle() }
    idle()
    return this
}

/** The order with this id as the server stand-in holds it now. */
fun order(repId: String): JsonObject = AppDriver.server.state.getAsJsonArray("repairs")
    .map { it.asJsonObject }.first { it.get("repId").asString == repId }
