/*
 * Robolectric tests that drive the approval screens through AppDriver clicks and waits, and that
 * read and edit the approvals JSON held in the server state. Each test starts a fresh AppDriver
 * and reaches the list in one of two ways: through openApprovals, or by opening the main screen
 * and then a Home entry. Rows are checked through approvals(), which reads each row's remark
 * straight from the list adapter rather than from the screen. Tests that change data, by adding
 * items or setting a state, do it on the live JSON objects before the app next loads them.
 */
package com.dortatia.approve

import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import app.approve.adapter.ApproveListAdapter
import com.dortatia.approve.activity.ApproveActivity
import com.dortatia.approve.activity.ApproveListActivity
import com.dortatia.approve.activity.InputReasonActivity
import com.dortatia.inspection.drag
import com.dortatia.support.AppDriver
import com.dortatia.support.AppTest
import com.dortatia.support.openMain
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Approvals (审批管理) as zhangsan (张三). Seed: waiting for him s2 差旅报销560元 (报销) and s1 事假一天
 * (请假), both sent by 李四; decided by him s3 采购灯泡20个 (passed); sent by him s4 年假三天 (open,
 * waiting for 李四) and s5 办公用品报销120元 (rejected: 票据不全).
 */
@RunWith(RobolectricTestRunner::class)
class ApproveTest : AppTest() {

    @Test
    fun tileListsTheApprovalsWaitingForMeFilteredByTypeAndSearchedBySender() {
        val app = AppDriver()
        app.openApprovals()
        // The pending tab starts with only the two items waiting for the signed-in user, in this
        // order.
        assertEquals(listOf("差旅报销560元", "事假一天"), app.approvals())
        assertTrue(app.screen(), app.shows("待审批"))
        // Type names arrive asynchronously, so the test waits for one type label before it picks a
        // type.
        app.click("筛选").waitUntil(what = "types") { app.shows("采购") }
        app.click("请假").click("确定")
        app.waitUntil(what = "filtered") { app.approvals() == listOf("事假一天") }
        app.click("搜索").type("searchEdit", "张")
        // Searching for a character that neither pending sender's name holds must leave the list
        // empty and show the empty-state text.
        app.waitUntil(what = "searched") { app.approvals().isEmpty() && app.shows("暂无数据") }
        app.type("searchEdit", "李")
        // The new search returns both pending items, so the earlier 请假 filter does not narrow this
        // result.
        app.waitUntil(what = "searched again") { app.approvals().size == 2 }
    }

    @Test
    fun laterPagesKeepPageOnesSearchAndFilter() {
        val app = AppDriver()
        app.openMain()
        val items = AppDriver.server.state.getAsJsonObject("approvals").getAsJsonArray("items")
        // Eleven copies of s1, each with a new id, type t2, sender u3, its own start time and
        // remark, raise the pending count to 2 + 11 = 13, so the first load fills a page of 10.
        for (i in 1..11) items.add(approval("s1").deepCopy().apply {
            addProperty("sendRatifyId", "x$i"); addProperty("typeId", "t2"); addProperty("sendUserId", "u3")
            addProperty("startTime", "2025-01-%02d 09:00".format(i)); addProperty("remark", "报销$i")
        })
        app.click("审批管理").waitFor(ApproveListActivity::class.java)
        app.waitUntil(what = "first page") { app.approvals().size == 10 }
        app.click("搜索").type("searchEdit", "李")
        // None of the copies is from the searched sender, so the search keeps only the two seed
        // items.
        app.waitUntil(what = "searched") { app.approvals() == listOf("差旅报销560元", "事假一天") }
        // The -200 drag is the one that later reaches page 2; here, with a search active, it must
        // not add any rows.
        app.drag("dw", "rec", -200f)
        assertEquals(listOf("差旅报销560元", "事假一天"), app.approvals())
        app.click("tv_search").click("筛选").waitUntil(what = "types") { app.shows("采购") }
        app.click("请假").click("确定")
        app.waitUntil(what = "filtered") { app.approvals() == listOf("事假一天") }
        // The opposite drag refreshes and drops the search and the filter, so page one holds 10
        // rows again; the next page then brings the count to 13.
        app.drag("dw", "rec", 200f).waitUntil(what = "refreshed") { app.approvals().size == 10 }
        app.drag("dw", "rec", -200f).waitUntil(what = "page 2") { app.approvals().size == 13 }
    }

    @Test
    fun todoMarqueeOpensTheListWhereSentOnesFilterByState() {
        val app = AppDriver()
        app.openMain()
        // The marquee's first item shows only once the to-do data has loaded.
        app.waitUntil(what = "to-do") { app.shows("报修待办") }
        (app.view("upview2") as ViewFlipper).showNext() // the marquee turns to its next item
        app.click("审批待办").waitFor(ApproveListActivity::class.java)
        // The sent tab lists the user's own two items, the open one first.
        app.click("我发起的").waitUntil(what = "sent") { app.approvals() == listOf("年假三天", "办公用品报销120元") }
        app.click("筛选").waitUntil(what = "states") { app.shows("审批状态") }
        // The state filter keeps only the rejected one.
        app.click("已拒绝").click("确定")
        app.waitUntil(what = "filtered") { app.approvals() == listOf("办公用品报销120元") }
    }

    @Test
    fun senderSeesContentAndFlowThenWithdraws() {
        val app = AppDriver()
        app.openApprovals()
        app.click("我发起的").waitUntil(what = "sent") { app.approvals().size == 2 }
        app.click("年假三天").waitFor(ApproveActivity::class.java)
        app.waitUntil(what = "detail") { app.shows("请假：6月9日至11日 年假三天") }
        assertTrue(app.screen(), app.shows("发起审批") && app.shows("李四(审批中)") && app.shows("审批中"))
        // The sender gets no pass/reject controls: ll_operate stays hidden while 撤销 is offered.
        assertFalse(app.view("ll_operate").isShown)
        app.click("撤销").click("确定")
        // After the withdrawal, both the flow entry and the overall status read 已撤销, and tv_revoke
        // hides so the withdrawal can't be repeated.
        app.waitUntil(what = "withdrawn") { app.shows("李四(已撤销)") && app.shows("已撤销") && !app.view("tv_revoke").isShown }
        app.back().waitFor(ApproveListActivity::class.java)
        // Going back reloads the list, so the row shows the new status.
        app.waitUntil(what = "list reloaded") { app.shows("已撤销") }
    }

    @Test
    fun approverPassesWithoutAReasonAndItLeavesThePendingList() {
        val app = AppDriver()
        app.openApprovals()
        app.click("事假一天").waitFor(ApproveActivity::class.java)
        app.waitUntil(what = "detail") { app.shows("张三(审批中)") }
        app.click("通过").waitFor(InputReasonActivity::class.java)
        assertTrue(app.screen(), app.shows("通过审批"))
        // Passing goes through the reason screen too, but an empty reason is accepted.
        app.click("提交").waitFor(ApproveActivity::class.java)
        app.waitUntil(what = "passed") { app.shows("张三(已通过)") && app.shows("已完成") && !app.view("ll_operate").isShown }
        app.back().waitFor(ApproveListActivity::class.java)
        // The passed item leaves the pending tab and is listed in the decided tab ahead of the
        // seed's passed item.
        app.waitUntil(what = "pending list") { app.approvals() == listOf("差旅报销560元") }
        app.click("我已审批的").waitUntil(what = "decided") { app.approvals() == listOf("事假一天", "采购灯泡20个") }
    }

    @Test
    fun approverRejectsWithAReasonAfterConfirming() {
        val app = AppDriver()
        app.openApprovals()
        app.click("差旅报销560元").waitFor(ApproveActivity::class.java)
        app.waitUntil(what = "detail") { app.shows("张三(审批中)") }
        app.click("拒绝").waitFor(InputReasonActivity::class.java)
        // The reason is typed with spaces around it; both the screen and the stored flow remark
        // must show it trimmed.
        app.type("et_input", " 金额有误 ").click("提交")
        // Rejecting asks for confirmation on the reason screen before anything is sent.
        assertTrue(app.screen(), app.shows("拒绝后流程将结束，确认拒绝吗？"))
        app.click("确定").waitFor(ApproveActivity::class.java)
        app.waitUntil(what = "rejected") { app.shows("张三(已拒绝)") && app.shows("金额有误") && app.shows("已拒绝") }
        assertEquals("金额有误", approval("s2").getAsJsonArray("flow")[0].asJsonObject.get("remark").asString)
    }

    @Test
    fun decidingAnApprovalChangedMeanwhileIsRefused() {
        val app = AppDriver()
        app.openApprovals()
        app.click("事假一天").waitFor(ApproveActivity::class.java)
        app.waitUntil(what = "detail") { app.shows("张三(审批中)") }
        app.click("通过").waitFor(InputReasonActivity::class.java)
        // The server changes s1's state after the detail has loaded, so the submit carries a
        // decision on an outdated state.
        approval("s1").addProperty("state", 1)
        app.click("提交").waitUntil(what = "refusal") { app.shows("该审批状态已变更，请刷新") }
        // On refusal the app stays on the reason screen instead of returning to the detail.
        assertTrue(app.current is InputReasonActivity)
    }
}

/** Launcher -> sign in -> role -> 审批管理, its first tab loaded. */
fun AppDriver.openApprovals(): ApproveListActivity {
    openMain()
    click("审批管理")
    val list = waitFor(ApproveListActivity::class.java)
    // The first tab loads asynchronously; an empty list here would make later row assertions
    // meaningless.
    waitUntil(what = "approvals") { approvals().isNotEmpty() }
    return list
}

/** The summaries (remark) of the rows the list holds. */
fun AppDriver.approvals(): List<String> = ((view("rec") as RecyclerView).adapter as ApproveListAdapter).data.map { it.remark }

/** The approval with this id as the server stand-in holds it now. */
fun approval(id: String): JsonObject = AppDriver.server.state.getAsJsonObject("approvals").getAsJsonArray("items")
    .map { it.asJsonObject }.first { it.get("sendRatifyId").asString == id }
