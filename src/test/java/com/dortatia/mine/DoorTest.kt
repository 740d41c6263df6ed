package com.dortatia.mine

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.dortatia.mine.activity.FacePhotoActivity
import com.dortatia.mine.activity.QRCodeDoorActivity
import com.dortatia.support.AppDriver
import com.dortatia.support.AppTest
import com.dortatia.support.openMain
import com.google.gson.JsonObject
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import java.util.Random
import javax.imageio.ImageIO

/**
 * The door QR code (mine/qrcode) and the face photo (mine/upface), from the Mine tab. Seed roles:
 * zhangsan 物业经理 has both flags, lisi 客服 only the QR code's.
 */
@RunWith(RobolectricTestRunner::class)
class DoorTest : AppTest() {

    @After
    fun noPhoto() {
        System.clearProperty("picker.file")
    }

    @Test
    fun doorQrShowsTheServersCodeWithTheLogoAndSharesItsLink() {
        val app = mine()
        app.click("ll_qr_open_door").waitFor(QRCodeDoorActivity::class.java)
        app.waitUntil(what = "code") { app.text("tv_info").isNotEmpty() }
        val code = door("codes").asJsonArray[0].asJsonObject
        val id = code["qrCodeId"].asString
        assertEquals("该二维码有效期至${code["validTime"].asString}", app.text("tv_info"))
        val qr = ((app.view("iv_qrcode") as ImageView).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        assertEquals(id, QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text)
        app.click("btn_submit")
        assertTrue(app.screen(), app.shows("分享链接") && app.shows("短信"))
        app.view("tv_sms").performClick()
        val sms = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivityForResult.intent
        assertEquals("smsto:", sms.dataString)
        assertEquals("物业管家开门二维码http://door.example:8084/js_anzhuo/open_code.html?open_code=$id&time=${code["validTime"].asString}",
                sms.getStringExtra("sms_body"))
    }

    @Test
    fun aRefusedCodeShowsTheFailedStateAndRetryAsksAgain() {
        val app = mine()
        val role = AppDriver.server.state.getAsJsonArray("roles")[0].asJsonObject
        role.addProperty("qrCodeFlag", "false")
        app.click("ll_qr_open_door").waitFor(QRCodeDoorActivity::class.java)
        app.waitUntil(what = "failed") { app.shows("加载失败，点击重试") }
        role.addProperty("qrCodeFlag", "true")
        app.click("加载失败，点击重试").waitUntil(what = "code") { app.text("tv_info").isNotEmpty() }
        assertEquals(1, door("codes").asJsonArray.size())
    }

    @Test
    fun aPickedFacePhotoIsCompressedUploadedAndShownWhenOpenedAgain() {
        val app = mine()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
        val photo = photo()
        System.setProperty("picker.file", photo.absolutePath)
        app.click("ll_face").waitFor(FacePhotoActivity::class.java)
        assertNull(photoShown(app))
        app.click("btn").waitUntil(what = "upload") { app.screen().contains("toast: 上传成功") }
        val face = door("faces").asJsonObject["u1"].asJsonObject
        assertTrue(face["fileName"].asString.endsWith(".jpg"))
        assertEquals("a1", face["areaId"].asString)
        app.waitUntil(what = "photo") { photoShown(app) != null }
        app.back().click("ll_face").waitFor(FacePhotoActivity::class.java)
        app.waitUntil(what = "stored photo") { photoShown(app) != null }
    }

    @Test
    fun refusedPermissionLeavesThePhotoUnchanged() {
        val app = mine()
        System.setProperty("picker.file", photo().absolutePath)
        app.click("ll_face").waitFor(FacePhotoActivity::class.java)
        app.click("btn")
        assertTrue(app.current is FacePhotoActivity)
        assertNull(photoShown(app))
        assertFalse(door("faces").asJsonObject.has("u1"))
    }

    @Test
    fun theRowsFollowTheRolesFlags() {
        val app = AppDriver()
        app.openMain("lisi", "客服")
        app.click("ll_mine")
        assertEquals(View.VISIBLE, app.view("ll_qr_open_door").visibility)
        assertEquals(View.GONE, app.view("ll_face").visibility)
    }

    private fun mine(): AppDriver = AppDriver().also {
        it.openMain()
        it.click("ll_mine")
    }

    private fun door(key: String) = (AppDriver.server.state["door"] as JsonObject? ?: JsonObject().apply {
        add("codes", com.google.gson.JsonArray()); add("faces", JsonObject())
    })[key]

    private fun photoShown(app: AppDriver) = (app.view("iv") as ImageView).drawable

    /** A 600 x 600 PNG of noise (over 100 KB, so it is compressed before the upload). */
    private fun photo(): File = File.createTempFile("face", ".png").apply {
        val random = Random(1)
        val image = BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 600) for (y in 0 until 600) image.setRGB(x, y, random.nextInt())
        ImageIO.write(image, "png", this)
        deleteOnExit()
    }
}
