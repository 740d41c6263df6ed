/*
 * Robolectric tests of the repair requests: submitting one with a photo, refusing incomplete
 * forms, withdrawing, rating, the detail with its photo, and refusing a withdrawal once the server
 * has accepted the order. openRepair reaches the request form after openMain. openRecords first
 * edits seed orders so that the user owns the chosen one, then opens the records list. orders()
 * and order() read the live repairs array, so the assertions see what the app sent. picker.file
 * hands the image picker a temporary PNG from photo(), and noPhoto clears it after every test.
 */
package com.dortatia.home

import android.view.View
import com.dortatia.community.activity.RepairActivity
import com.dortatia.home.activity.RepairCommentActivity
import com.dortatia.home.activity.RepairDetailActivity
import com.dortatia.home.activity.RepairOrderActivity
import com.dortatia.home.activity.ShowImageActivity
import com.dortatia.support.AppDriver
import com.dortatia.support.AppTest
import com.dortatia.support.openMain
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.xiaojinzi.component.support.ParameterSupport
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
 * 一键报修 and 报修记录 as zhangsan (u1), 物业经理 at 阳光花园. The seed has no request of zhangsan's, so
 * the records tests hand him seed orders: r1001 (未处理, 厨房水龙头漏水), r1002 (未处理, public area,
 * 电梯厅灯不亮), r1005 (已完成, 下水道堵塞, made not yet evaluated).
 */
@RunWith(RobolectricTestRunner::class)
class RepairRequestTest : AppTest() {

    @After
    fun noPhoto() {
        System.clearProperty("picker.file")
    }

    @Test
    fun submitsARequestWithAPhotoAndItShowsInTheRecords() {
        val app = AppDriver()
        val screen = app.openRepair()
        app.click("门窗维修").type("et_text", "阳台门锁坏了")
        // Permissions are granted before iv is clicked, so the photo pick goes ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
        System.setProperty("picker.file", photo().absolutePath)
        app.click("iv")
        val picked = RepairActivity::class.java.getDeclaredField("imageFile").apply { isAccessible = true }
        // The private imageFile field is read by reflection; the submit waits until the picked
        // photo is held there.
        app.waitUntil(what = "photo") { picked.get(screen) != null }
        app.click("submit").waitFor(RepairOrderActivity::class.java)
        // The new request is listed as untreated and can still be withdrawn.
        app.waitUntil(what = "record") { app.shows("描述: 阳台门锁坏了") && app.shows("未处理") && app.shows("撤销") }
        val order = orders().last()
        assertEquals(listOf("u1", "门窗维修", "阳台门锁坏了", "a1", "0"), listOf("createUserId", "repType", "repDescribe", "areaId", "status").map { order.get(it).asString })
        // The photo was uploaded, and the order stores a link under the server's files/ path.
        assertTrue(order.get("bxphotopath").asString.startsWith(AppDriver.server.url() + "files/"))
    }

    @Test
    fun noTypeOrNoDescriptionIsRefused() {
        val app = AppDriver()
        app.openRepair()
        app.click("submit")
        // An empty description is refused before anything else is checked.
        assertTrue(app.screen(), app.shows("请输入问题描述"))
        app.back()
        // With commonTypeList emptied, the reopened form has no type to choose.
        AppDriver.server.state.getAsJsonObject("repairTypes").add("commonTypeList", JsonArray())
        app.click("一键报修").waitFor(RepairActivity::class.java)
        app.type("et_text", "阳台门锁坏了").click("submit")
        assertTrue(app.screen(), app.shows("请选择报修类型"))
        // Neither refused submit added an order, so the count stays at six.
        assertEquals(6, orders().size)
    }

    @Test
    fun withdrawsAnOpenRequestFromTheList() {
        val app = AppDriver()
        app.openRecords("r1001")
        app.click("撤销").click("是的")
        app.waitUntil(what = "withdrawn") { app.shows("撤回成功") && !app.shows("描述: 厨房水龙头漏水") }
        // Withdrawing sets deleteFlag to 1 instead of removing the order.
        assertEquals(1, order("r1001").get("deleteFlag").asInt)
    }

    @Test
    fun evaluatesAFinishedRequestAndItsDetailShowsTheRatings() {
        val app = AppDriver()
        app.openRecords("r1005")
        app.click("去评价").waitFor(RepairCommentActivity::class.java)
        // mb1 feeds repAttitude and mb2 feeds repQuality: typing 4 and 5 stores 4 and 5 below.
        app.type("mb1", "4").type("mb2", "5").type("et_info", "很及时").click("btn_submit")
        app.waitFor(RepairOrderActivity::class.java)
        app.waitUntil(what = "evaluated") { !app.shows("去评价") }
        app.click("描述: 下水道堵塞").waitFor(RepairDetailActivity::class.java)
        app.waitUntil(what = "detail") { app.shows("很及时") }
        assertEquals(View.VISIBLE, app.view("ll_score").visibility)
        // evaluation 1 marks the order as rated, which also hides 去评价.
        assertEquals(listOf("1", "4", "5"), listOf("evaluation", "repAttitude", "repQuality").map { order("r1005").get(it).asString })
    }

    @Test
    fun aMissingRatingIsRefusedWithItsOwnMessage() {
        val app = AppDriver()
        app.openRecords("r1005")
        app.click("去评价").waitFor(RepairCommentActivity::class.java)
        app.type("mb1", "4").click("btn_submit")
        assertTrue(app.screen(), app.shows("请选择维修质量评分"))
        // A 0 counts as no rating, so with quality now set, the attitude message appears.
        app.type("mb1", "0").type("mb2", "5").click("btn_submit")
        assertTrue(app.screen(), app.shows("请选择服务态度评分"))
        // Neither refused submit marked the order as rated.
        assertEquals(0, order("r1005").get("evaluation").asInt)
    }

    @Test
    fun theDetailShowsThePhotoLargeAndWithdraws() {
        val app = AppDriver()
        // Stores the bytes on the server and returns their URL, which the order then carries as
        // its photo.
        val url = AppDriver.server.store("lamp.png", photo().readBytes())
        app.openRecords("r1002", photo = url)
        app.click("描述: 电梯厅灯不亮").waitFor(RepairDetailActivity::class.java)
        // A public-area request shows 公共区域, and the photo view becomes visible once the photo has
        // loaded.
        app.waitUntil(what = "detail") { app.shows("公共区域") && app.view("iv").visibility == View.VISIBLE }
        app.click("iv")
        val viewer = app.waitFor(ShowImageActivity::class.java)
        // The viewer gets the photo URL as its "url" parameter.
        assertEquals(url, ParameterSupport.getString(viewer.intent, "url"))
        app.back().waitFor(RepairDetailActivity::class.java)
        app.click("btn_recall").click("是的").waitFor(RepairOrderActivity::class.java)
        // After the recall the list is empty, since this order was the only one the user held.
        app.waitUntil(what = "list") { app.shows("暂无数据") }
        assertEquals(1, order("r1002").get("deleteFlag").asInt)
    }

    @Test
    fun withdrawingARequestAcceptedMeanwhileIsRefused() {
        val app = AppDriver()
        app.openRecords("r1001")
        // The server accepts the order after the list has loaded, so the withdrawal targets an
        // outdated state.
        order("r1001").addProperty("status", 1)
        app.click("撤销").click("是的")
        app.waitUntil(what = "refusal") { app.shows("该报修已受理，不能撤销") }
        // deleteFlag stays 0 after the refusal.
        assertEquals(0, order("r1001").get("deleteFlag").asInt)
    }
}

/** Launcher -> sign in -> role -> 一键报修, its types loaded (the first one chosen). */
private fun AppDriver.openRepair(): RepairActivity {
    openMain()
    click("一键报修")
    val screen = waitFor(RepairActivity::class.java)
    // The first type showing means the types have loaded.
    waitUntil(what = "types") { shows("门窗维修") }
    return screen
}

/** Gives zhangsan this seed order (r1005 not yet evaluated; with this photo), then 一键报修 -> 报修记录. */
private fun AppDriver.openRecords(repId: String, photo: String = "") {
    openMain()
    // Makes the user the order's creator and sets its photo link; the default "" leaves it without
    // a photo.
    order(repId).addProperty("createUserId", "u1")
    order(repId).addProperty("bxphotopath", photo)
    // Resets r1005 to unrated in every call, so 去评价 is offered whichever order is chosen.
    order("r1005").addProperty("evaluation", 0)
    click("一键报修").waitFor(RepairActivity::class.java)
    click("报修记录").waitFor(RepairOrderActivity::class.java)
    // Waits for the chosen order's description row to show.
    waitUntil(what = "records") { shows("描述: " + order(repId).get("repDescribe").asString) }
}

private fun orders(): List<JsonObject> = AppDriver.server.state.getAsJsonArray("repairs").map { it.asJsonObject }

private fun order(repId: String): JsonObject = orders().first { it.get("repId").asString == repId }

/** A small PNG file, as a photo taken of the fault. */
private fun photo(): File = File.createTempFile("photo", ".png").apply {
    // Decodes the embedded Base64 PNG bytes with flags 0 into a new temp file, so each call yields
    // its own file.
    writeBytes(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC", 0))
    // The file is removed when the JVM exits.
    deleteOnExit()
}
